package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.CandidateOffer;

import java.util.List;

/**
 * Candidate offers per order, looked up by order and offer ids.
 */
public interface CandidateOfferDao {
    CandidateOffer create();

    CandidateOffer save(CandidateOffer candidateOffer);

    CandidateOffer findCandidateOffer(Long orderId, Long offerId);

    CandidateOffer findCandidateOffer(Long candidateOfferId);

    /**
     * The first argument is the order id; the implementation filters on the order.
     */
    List<CandidateOffer> getCandidateOffers(Long id, List<Long> offerIds);
}
