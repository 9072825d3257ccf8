// Stand-in for the commerce platform's customer offer status (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OfferValidateType extends EnumType<OfferValidateType> {

    private static final long serialVersionUID = 1L;

    public static final OfferValidateType USED = new OfferValidateType("USED", "Used");
    public static final OfferValidateType EXCEED_MAX_USE_COUNT = new OfferValidateType("EXCEED_MAX_USE_COUNT", "Maximum uses reached");
    public static final OfferValidateType NOT_YET = new OfferValidateType("NOT_YET", "Not yet available");
    public static final OfferValidateType EXPIRED = new OfferValidateType("EXPIRED", "Expired");
    public static final OfferValidateType AVAILABLE = new OfferValidateType("AVAILABLE", "Available");
    public static final OfferValidateType NOT_ACTIVE = new OfferValidateType("NOT_ACTIVE", "Not active");

    public OfferValidateType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
