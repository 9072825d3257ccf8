// Stand-in for the commerce platform's order item price detail (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.io.Serializable;
import java.util.List;
import org.dalnovan.core.offer.domain.OrderItemPriceDetailAdjustment;

public interface OrderItemPriceDetail extends Serializable {

    Long getId();

    int getQuantity();

    void setQuantity(int quantity);

    List<OrderItemPriceDetailAdjustment> getOrderItemPriceDetailAdjustments();
}
