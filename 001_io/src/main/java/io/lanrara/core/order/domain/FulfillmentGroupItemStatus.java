package io.lanrara.core.order.domain;

/**
 * An entity whose status change is published as a FulfillmentGroupItemStatusUpdatedEvent (the fulfillment group item).
 */
public interface FulfillmentGroupItemStatus {
}
