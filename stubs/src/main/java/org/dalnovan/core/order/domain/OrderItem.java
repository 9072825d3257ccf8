// Stand-in for the commerce platform's order item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface OrderItem extends Serializable {

    Long getId();

    int getQuantity();

    Order getOrder();

    Product getProduct();

    Sku getSku();

    Map<String, String> getOrderItemAttributes();

    List<OrderItemPriceDetail> getOrderItemPriceDetails();
}
