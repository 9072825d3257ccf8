/*
 * Carries a success flag, the paging and a list of coupon infos, built by chaining the with and
 * add methods after the constructor.
 */
package io.lanrara.core.offer.domain.dto;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A page of the customer's coupons, each with its status.
 */
@Getter
public class AssignOfferResultDTO implements Serializable {
    protected boolean success;
    protected Paging paging;
    /**
     * Starts empty so addAssignedOffer works without a prior withAssignedOffers.
     */
    protected List<CustomerOfferInfoDTO> assignedOffers = new ArrayList<>();

    public AssignOfferResultDTO(boolean success) {
        this.success = success;
    }

    public AssignOfferResultDTO withPaging(Paging paging) {
        this.paging = paging;
        return this;
    }

    /**
     * Keeps the given list itself, not a copy, so later addAssignedOffer calls add to the caller's
     * list.
     */
    public AssignOfferResultDTO withAssignedOffers(List<CustomerOfferInfoDTO> assignedOffers) {
        this.assignedOffers = assignedOffers;
        return this;
    }

    public AssignOfferResultDTO addAssignedOffer(CustomerOfferInfoDTO assignedOffer) {
        assignedOffers.add(assignedOffer);
        return this;
    }
}
