/*
 * Copies a fulfillment group's id, status code and reference number, plus its order's number, into
 * a serializable view for customer notifications.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * A fulfillment group as the customer notifications show it (model key "fg").
 */
@Getter
public class OrderItemGroupDTO implements Serializable {

    protected Long id;

    protected String orderNumber;

    protected String status;

    protected String referenceNumber;

    public OrderItemGroupDTO(FulfillmentGroup fulfillmentGroup) {
        this.id = fulfillmentGroup.getId();
        this.orderNumber = fulfillmentGroup.getOrder().getOrderNumber();
        // A group without a status yields a null code instead of failing on getType().
        this.status = fulfillmentGroup.getStatus() == null ? null : fulfillmentGroup.getStatus().getType();
        this.referenceNumber = fulfillmentGroup.getReferenceNumber();
    }
}
