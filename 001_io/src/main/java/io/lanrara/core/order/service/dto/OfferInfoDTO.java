/*
 * Copies an offer's display fields when constructed and holds the order items the offer affects,
 * which are attached later through withAffectedOrderItems. When sorted, ORDER_ITEM offers come
 * before all others.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferType;

/**
 * An offer as the pages show it, with the order items it applies to.
 */
@Getter
public class OfferInfoDTO implements Serializable, Comparable<OfferInfoDTO> {
    protected Long offerId;
    protected String name;
    protected String marketingMessage;
    protected OfferType offerType;
    protected OfferDiscountType discountType;
    protected BigDecimal value;
    protected LocalDateTime availableAt;
    protected LocalDateTime availableUntil;
    protected List<OfferInfoItemDTO> affectedOrderItems = new ArrayList<>();

    public OfferInfoDTO(Offer offer) {
        this.offerId = offer.getId();
        this.name = offer.getName();
        this.marketingMessage = offer.getMarketingMessage();
        this.offerType = offer.getType();
        this.discountType = offer.getDiscountType();
        this.value = offer.getValue();
        this.availableAt = offer.getAvailableAt();
        this.availableUntil = offer.getAvailableUntil();
    }

    public OfferInfoDTO withAffectedOrderItems(List<OfferInfoItemDTO> affectedOrderItems) {
        // Stores the given list itself, not a copy, so later changes to the caller's list show
        // here.
        this.affectedOrderItems = affectedOrderItems;
        return this;
    }

    /** ORDER_ITEM offers sort first. */
    @Override
    public int compareTo(OfferInfoDTO o) {
        // Compares negated flags because false sorts before true: ORDER_ITEM against any other
        // type gives -1, and two of the same kind give 0, so a stable sort keeps their order.
        return Boolean.compare(!OfferType.ORDER_ITEM.equals(offerType), !OfferType.ORDER_ITEM.equals(o.offerType));
    }
}
