// Stand-in for the commerce platform's offer type (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class OfferType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, OfferType> TYPES = new LinkedHashMap<>();

    public static final OfferType ORDER_ITEM = new OfferType("ORDER_ITEM", "Order item");

    public static OfferType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public OfferType(String type, String friendlyType) {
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
        return obj instanceof OfferType && Objects.equals(type, ((OfferType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
