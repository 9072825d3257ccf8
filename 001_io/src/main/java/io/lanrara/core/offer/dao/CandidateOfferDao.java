/*
 * Declares creation, saving and lookup of candidate offers, found by their own id or by an order
 * id together with one or more offer ids.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.CandidateOffer;

import java.util.List;

public interface CandidateOfferDao {
    CandidateOffer create();

    CandidateOffer save(CandidateOffer candidateOffer);

    CandidateOffer findCandidateOffer(Long orderId, Long offerId);

    CandidateOffer findCandidateOffer(Long candidateOfferId);

    List<CandidateOffer> getCandidateOffers(Long orderId, List<Long> offerIds);
}
