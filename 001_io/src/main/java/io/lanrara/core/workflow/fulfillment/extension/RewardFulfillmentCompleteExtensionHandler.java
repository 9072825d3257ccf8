/*
 * Registers a fulfillment extension handler that always reports itself enabled, and whose
 * completion hook does no work and answers NOT_HANDLED. It holds injected reward and reward credit
 * services, and a helper that logs a fulfillment group's id.
 */
package io.lanrara.core.workflow.fulfillment.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.fulfillment.service.exception.FulfillmentException;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;
import io.lanrara.crm.reward.service.RewardCreditService;
import io.lanrara.crm.reward.service.RewardService;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;

@RegisterExtensionHandler(manager = "rcmFulfillmentExtensionManager", priority = 200)
public class RewardFulfillmentCompleteExtensionHandler implements FulfillmentExtensionHandler {

	// Services ///////////////////////////////////////////////////

	@Resource(name = "rcmRewardService")
	protected RewardService rewardService;
	@Resource(name = "rcmRewardCreditService")
	protected RewardCreditService rewardCreditService;

	// Methods ///////////////////////////////////////////////////

	@Override
	public boolean isEnabled() {
		// Always true, so this check never switches the handler off.
		return true;
	}

	@Override
	public ExtensionResultStatusType completeFulfillmentProcess(FulfillmentWorkflowType workflowType, ProcessContext<FulfillmentSeed> context) throws FulfillmentException {
		// Returns NOT_HANDLED for every workflow type without reading the context or touching
		// either reward service.
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	/**
	 * 로그 메시지 출력
	 * @param fulfillmentGroup
	 */
	protected void loggingDetailMessage(FulfillmentGroup fulfillmentGroup) {
		// A null group is logged as such rather than dereferenced, avoiding a NullPointerException
		// from getId().
		if (fulfillmentGroup == null) {
			LOG.error("FulfillmentGroup is null");
		} else {
			// Both branches log at error level, writing only the group's id.
			LOG.error("FulfillmentGroup is " + fulfillmentGroup.getId());
		}
	}
}
