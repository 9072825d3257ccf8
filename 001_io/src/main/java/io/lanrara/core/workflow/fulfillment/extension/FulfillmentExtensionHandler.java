/*
 * Declares two hooks of the fulfillment status workflows, one after the items' status is updated
 * and one when a workflow process completes. Both default to NOT_HANDLED, so a handler overrides
 * only the hook it needs.
 */
package io.lanrara.core.workflow.fulfillment.extension;

import io.lanrara.core.fulfillment.service.exception.FulfillmentException;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.List;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extension points of the fulfillment status workflows.
 */
public interface FulfillmentExtensionHandler extends ExtensionHandler {

	/**
	 * As an interface field this logger is implicitly static and final, and it is shared by every
	 * implementation.
	 */
	Logger LOG = LoggerFactory.getLogger(FulfillmentExtensionHandler.class);

	/**
	 * Receives the seed together with the items whose status was just changed.
	 */
	default ExtensionResultStatusType postUpdateFulfillmentStatus(FulfillmentSeed seed, List<FulfillmentGroupItem> fulfillmentGroupItems) {
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	/**
	 * This is the only hook declared to throw FulfillmentException, and it gets the whole process
	 * context.
	 */
	default ExtensionResultStatusType completeFulfillmentProcess(FulfillmentWorkflowType workflowType, ProcessContext<FulfillmentSeed> context) throws FulfillmentException {
		return ExtensionResultStatusType.NOT_HANDLED;
	}
}
