// Stand-in for the commerce platform's order item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.domain.SkuImpl;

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

    @ManyToOne(targetEntity = SkuImpl.class)
    @JoinColumn(name = "SKU_ID")
    protected Sku sku;

    /** The unit price that the order's pricing took from the SKU. */
    protected BigDecimal price;

    @ElementCollection
    @CollectionTable(name = "ORDER_ITEM_ATTRIBUTE", joinColumns = @JoinColumn(name = "ORDER_ITEM_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "ATTRIBUTE_VALUE")
    protected Map<String, String> orderItemAttributes = new HashMap<>();

    /** The stand-in applies no offers, so an item has no price details. */
    @Transient
    protected List<OrderItemPriceDetail> orderItemPriceDetails = new ArrayList<>();
}
