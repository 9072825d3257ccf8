// Stand-in for the commerce platform's order (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OrderAdjustment;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.profile.core.domain.Customer;

public interface Order extends Serializable {

    Long getId();

    String getOrderNumber();

    Customer getCustomer();

    OrderStatusType getStatus();

    void setStatus(OrderStatusType status);

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getPhoneNumber();

    Money getTotal();

    Money getTotalShipping();

    /** The total less the order's active payments that are applied: confirmed ones and the customer's own credit. */
    Money getTotalAfterAppliedPayments();

    List<OrderItem> getOrderItems();

    List<OrderAdjustment> getOrderAdjustments();

    List<FulfillmentGroup> getFulfillmentGroups();

    List<OrderPayment> getPayments();

    Map<String, OrderAttribute> getOrderAttributes();

    void setOrderAttributes(Map<String, OrderAttribute> orderAttributes);
}
