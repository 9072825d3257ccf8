package io.lanrara.core.offer.service.discount.domain;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Put in the pricing order's extra data under "OFFER_GROUP_CONTEXT": the offers made redundant
 * within their offer group.
 */
@Getter
@Setter
public class OfferGroupContext {
    protected List<Long> redundantOfferIds;
}
