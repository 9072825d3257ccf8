// Stand-in for the commerce platform's fulfillment type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class FulfillmentType implements Serializable {

    private static final Map<String, FulfillmentType> TYPES = new LinkedHashMap<>();

    public static final FulfillmentType PHYSICAL_SHIP = new FulfillmentType("PHYSICAL_SHIP", "Physical Ship");
    public static final FulfillmentType PHYSICAL_PICKUP = new FulfillmentType("PHYSICAL_PICKUP", "Physical Pickup");

    public static FulfillmentType getInstance(String type) {
        return TYPES.get(type);
    }

    public static FulfillmentType getInstance(Class<? extends FulfillmentType> clazz, String type) {
        return getInstance(type);
    }

    private final String type;
    private final String friendlyType;

    public FulfillmentType(String type, String friendlyType) {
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
        return obj instanceof FulfillmentType && type.equals(((FulfillmentType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
