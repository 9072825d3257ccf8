package io.lanrara.core.offer.domain.dto;

import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import lombok.Getter;

/**
 * An offer the customer may choose for the order, and whether it is chosen.
 */
@Getter
public class CandidateOfferDTO extends OfferInfoDTO {
    protected Long candidateOfferId;
    protected Long customerOfferId;
    protected boolean chosen;

    public CandidateOfferDTO(CandidateOffer candidateOffer) {
        super(candidateOffer.getOffer());
        this.candidateOfferId = candidateOffer.getId();
        this.customerOfferId = candidateOffer.getCustomerOffer() == null ? null : candidateOffer.getCustomerOffer().getId();
        this.chosen = candidateOffer.isChosen();
    }
}
