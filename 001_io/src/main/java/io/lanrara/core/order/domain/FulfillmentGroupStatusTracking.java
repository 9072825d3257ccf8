/*
 * Declares one status-history row for a fulfillment group: the group it belongs to, the status it
 * records and a free-text message, each set before saving.
 */
package io.lanrara.core.order.domain;

import java.io.Serializable;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * A row of a fulfillment group's status history.
 */
public interface FulfillmentGroupStatusTracking extends Serializable {

    void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

    FulfillmentGroupStatusType getStatus();

    void setStatus(FulfillmentGroupStatusType status);

    String getMessage();

    void setMessage(String message);
}
