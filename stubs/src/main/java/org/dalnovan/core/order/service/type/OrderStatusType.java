// Stand-in for the commerce platform's order status type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderStatusType implements Serializable {

    private static final Map<String, OrderStatusType> TYPES = new LinkedHashMap<>();

    public static final OrderStatusType IN_PROCESS = new OrderStatusType("IN_PROCESS", "In Process");
    public static final OrderStatusType CHECKOUT = new OrderStatusType("CHECKOUT", "Checkout");
    public static final OrderStatusType SUBMITTED = new OrderStatusType("SUBMITTED", "Submitted");
    public static final OrderStatusType CSR_OWNED = new OrderStatusType("CSR_OWNED", "Owned by CSR");

    public static OrderStatusType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public OrderStatusType(String type, String friendlyType) {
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
        return obj instanceof OrderStatusType && type.equals(((OrderStatusType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
