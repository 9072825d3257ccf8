/*
 * Carries the request values for adding one item. Fulfillment defaults to physical shipping, and
 * the attribute map starts empty rather than null.
 */
package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.dalnovan.core.order.service.type.FulfillmentType;

import lombok.Getter;
import lombok.Setter;

/**
 * One item to add to a cart or a checkout order.
 */
@Getter
@Setter
public class CartOperationForm implements Serializable {

    protected Long orderItemId;

    protected Long productId;

    protected Long skuId;

    protected Integer quantity;

    /**
     * Stays physical shipping unless the caller sets another fulfillment type.
     */
    protected FulfillmentType fulfillmentType = FulfillmentType.PHYSICAL_SHIP;

    protected Long locationId;

    /**
     * Starts as an empty map, so callers can put attributes without a null check.
     */
    protected Map<String, String> itemAttributes = new HashMap<>();
}
