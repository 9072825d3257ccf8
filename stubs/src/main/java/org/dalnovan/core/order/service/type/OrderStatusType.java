// Stand-in for the commerce platform's order status type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OrderStatusType extends EnumType<OrderStatusType> {

    public static final OrderStatusType IN_PROCESS = new OrderStatusType("IN_PROCESS", "In Process");
    public static final OrderStatusType CHECKOUT = new OrderStatusType("CHECKOUT", "Checkout");
    public static final OrderStatusType SUBMITTED = new OrderStatusType("SUBMITTED", "Submitted");
    public static final OrderStatusType CSR_OWNED = new OrderStatusType("CSR_OWNED", "Owned by CSR");

    public static OrderStatusType getInstance(String type) {
        return getInstance(OrderStatusType.class, type);
    }

    public OrderStatusType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
