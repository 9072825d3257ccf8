// Stand-in for the commerce platform's offer discount type (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OfferDiscountType extends EnumType<OfferDiscountType> {

    private static final long serialVersionUID = 1L;

    public static OfferDiscountType getInstance(String type) {
        return getInstance(OfferDiscountType.class, type);
    }

    public OfferDiscountType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
