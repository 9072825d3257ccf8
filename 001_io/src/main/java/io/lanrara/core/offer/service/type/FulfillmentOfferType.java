package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The fulfillment kind an offer applies to (offer column fulfillmentOfferType).
 */
public class FulfillmentOfferType extends EnumType<FulfillmentOfferType> {

    protected FulfillmentOfferType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
