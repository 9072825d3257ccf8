package io.lanrara.core.offer.domain.dto;

import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The offers the customer may choose for an order, and those applied to it.
 */
@Getter
@Setter
public class CandidateOfferContext implements Serializable {

    protected List<CandidateOfferDTO> allCandidateOffers = new ArrayList<>();
    protected List<OfferInfoDTO> appliedOffers = new ArrayList<>();

    public boolean isHasCandidateOffer() {
        return !allCandidateOffers.isEmpty();
    }

    public void adjustWithAppliedOffers(List<OfferInfoDTO> appliedOffers) {
        this.appliedOffers = appliedOffers;
    }
}
