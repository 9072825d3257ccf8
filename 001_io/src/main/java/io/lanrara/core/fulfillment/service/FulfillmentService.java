package io.lanrara.core.fulfillment.service;

import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.List;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;

/**
 * Starts the fulfillment workflows.
 */
public interface FulfillmentService {

    /**
     * Confirms the purchase of the items; the returned seed lists the items left out.
     */
    FulfillmentItemSeed completeFulfillmentItems(List<FulfillmentGroupItem> fulfillmentGroupItems) throws Exception;

    /**
     * Runs the status workflow on the group; the reference (invoice) number may be null.
     */
    FulfillmentSeed processFulfillment(FulfillmentWorkflowType workflowType, FulfillmentGroup fulfillmentGroup, String referenceNumber) throws Exception;
}
