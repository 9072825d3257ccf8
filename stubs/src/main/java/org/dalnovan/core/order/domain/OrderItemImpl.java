// Stand-in for the commerce platform's order item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;

@Entity
@Table(name = "ORDER_ITEM")
@Getter
@Setter
public class OrderItemImpl implements OrderItem {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ORDER_ITEM_ID")
    protected Long id;

    protected String name;

    protected int quantity;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    /** The stand-in prices nothing, so an item has no price details. */
    @Transient
    protected List<OrderItemPriceDetail> orderItemPriceDetails = new ArrayList<>();
}
