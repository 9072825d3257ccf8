package io.lanrara.core.order.domain;

import io.lanrara.core.order.service.type.ClaimType;

import java.io.Serializable;
import java.util.Map;

import org.dalnovan.core.order.domain.Order;

/**
 * A customer's claim on an order: the claimed fulfillment group items with their quantities.
 */
public interface Claim extends Serializable {

    Long getId();

    String getClaimNumber();

    Order getOrder();

    ClaimType getClaimType();

    /** Claimed quantity by fulfillment group item id. */
    Map<Long, Integer> getItems();

    /** Once processed, the refund of each claimed item (its prorated result as JSON) by fulfillment group item id. */
    Map<Long, String> getRefunds();

    boolean isProcessed();

    void setProcessed(boolean processed);
}
