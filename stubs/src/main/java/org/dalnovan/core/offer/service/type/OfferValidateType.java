// Stand-in for the commerce platform's customer offer status (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class OfferValidateType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, OfferValidateType> TYPES = new LinkedHashMap<>();

    public static final OfferValidateType USED = new OfferValidateType("USED", "Used");
    public static final OfferValidateType EXCEED_MAX_USE_COUNT = new OfferValidateType("EXCEED_MAX_USE_COUNT", "Maximum uses reached");
    public static final OfferValidateType NOT_YET = new OfferValidateType("NOT_YET", "Not yet available");
    public static final OfferValidateType EXPIRED = new OfferValidateType("EXPIRED", "Expired");
    public static final OfferValidateType AVAILABLE = new OfferValidateType("AVAILABLE", "Available");
    public static final OfferValidateType NOT_ACTIVE = new OfferValidateType("NOT_ACTIVE", "Not active");

    public static OfferValidateType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public OfferValidateType(String type, String friendlyType) {
        this.type = type;
        this.friendlyType = friendlyType;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OfferValidateType && Objects.equals(type, ((OfferValidateType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
