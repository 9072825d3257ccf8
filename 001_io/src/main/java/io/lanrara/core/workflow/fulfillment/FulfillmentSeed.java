package io.lanrara.core.workflow.fulfillment;

import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * The seed of a fulfillment status workflow: the workflow, the group and the reference (invoice) number given.
 */
@Getter
@AllArgsConstructor
public class FulfillmentSeed {

    protected FulfillmentWorkflowType workflowType;

    protected FulfillmentGroup fulfillmentGroup;

    protected String referenceNumber;
}
