// Stand-in for the commerce platform's order item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import org.dalnovan.core.catalog.domain.Product;

import java.io.Serializable;
import java.util.List;

public interface OrderItem extends Serializable {

    Long getId();

    int getQuantity();

    Order getOrder();

    Product getProduct();

    List<OrderItemPriceDetail> getOrderItemPriceDetails();
}
