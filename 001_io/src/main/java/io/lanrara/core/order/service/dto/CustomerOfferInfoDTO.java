/*
 * Describes one customer-held coupon for display. It adds the customer offer id and its validation
 * status to the offer fields copied by OfferInfoDTO. Its fluent setters override the offer's
 * marketing message and period for this customer.
 */
package io.lanrara.core.order.service.dto;

import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.type.OfferValidateType;

/**
 * One of the customer's coupons: its offer, its status and its effective period.
 */
@Getter
public class CustomerOfferInfoDTO extends OfferInfoDTO {
    protected Long customerOfferId;
    protected OfferValidateType validateType;

    public CustomerOfferInfoDTO(Long customerOfferId, Offer offer, OfferValidateType validateType) {
        super(offer);
        this.customerOfferId = customerOfferId;
        this.validateType = validateType;
    }

    /**
     * Returns this so the overrides can be chained after construction.
     */
    public CustomerOfferInfoDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public CustomerOfferInfoDTO withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public CustomerOfferInfoDTO withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }
}
