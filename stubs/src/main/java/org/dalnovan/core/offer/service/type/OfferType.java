// Stand-in for the commerce platform's offer type (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OfferType extends EnumType<OfferType> {

    private static final long serialVersionUID = 1L;

    public static final OfferType ORDER_ITEM = new OfferType("ORDER_ITEM", "Order item");

    public static OfferType getInstance(String type) {
        return getInstance(OfferType.class, type);
    }

    public OfferType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
