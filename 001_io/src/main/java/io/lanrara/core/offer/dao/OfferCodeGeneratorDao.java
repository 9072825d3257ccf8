/*
 * Declares lookup of an offer code generator by alias, id or offer id, and saving of a generator
 * history entry.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.OfferCodeGeneratorHistory;

public interface OfferCodeGeneratorDao {
    OfferCodeGenerator findOfferCodeGeneratorByAlias(String alias);

    OfferCodeGenerator findOfferCodeGeneratorById(Long id);

    OfferCodeGeneratorHistory save(OfferCodeGeneratorHistory history);

    OfferCodeGenerator findOfferCodeGeneratorByOfferId(Long offerId);
}
