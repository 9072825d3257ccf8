package io.lanrara.core.offer.service;

import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.dto.OfferCodeGenerateContext;

/**
 * Makes offer codes from generators (bean rcmOfferCodeGeneratorService).
 */
public interface OfferCodeGeneratorService {

    /**
     * Makes a new offer code of the generator's offer for the context's customer, records it in
     * the generator's history and returns it.
     */
    String generate(OfferCodeGenerator generator, OfferCodeGenerateContext context);
}
