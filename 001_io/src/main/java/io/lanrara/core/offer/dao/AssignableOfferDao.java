/*
 * Declares the data access operations for assignable offers, their product and category mappings
 * and their rule cross-references. Mapping reads, creation and deletion of old mappings are each
 * chosen by an AssignableOfferMappingType. Downloadable offers are filtered by an
 * AssignableOfferDownloadType. flush pushes pending writes to the database within the current
 * persistence context.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.domain.AssignableOfferRuleXref;
import io.lanrara.core.offer.service.type.AssignableOfferDownloadType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.util.List;

public interface AssignableOfferDao {
    List<AssignableOfferMapping> getAssignableOfferMappings(Long id, AssignableOfferMappingType type);

    List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds);

    AssignableOffer findAssignableOfferByCode(String code);

    List<AssignableOffer> getAllAssignableOffers();

    AssignableOfferMapping createAssignableOfferMapping(AssignableOfferMappingType type);

    AssignableOffer save(AssignableOffer assignableOffer);

    void saveAssignableOfferMapping(AssignableOfferMapping mapping);

    void removeOldVersionMappings(LocalDateTime latestMappingAt, AssignableOfferMappingType type);

    AssignableOffer findAssignableOfferById(Long id);

    void flush();

    String getAssignableOfferMappingVersionCode();

    AssignableOfferMapping getLatestAssignableOfferMapping(AssignableOfferMappingType type);

    List<AssignableOffer> getAllDownloadableAssignableOffers(AssignableOfferDownloadType type);

    List<AssignableOfferRuleXref> getAssignableOfferRuleXrefs(AssignableOffer assignableOffer);

    List<AssignableOffer> getAssignableOffersByOfferId(Long offerId);
}
