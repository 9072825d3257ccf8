/*
 * Base of the fulfillment status activities. Each activity works on a ProcessContext holding a
 * FulfillmentSeed and gets the group service and the fulfillment extension manager injected by
 * bean name. The base maps the seed's workflow to the group status it sets.
 */
package io.lanrara.core.workflow.fulfillment;

import io.lanrara.core.workflow.fulfillment.extension.FulfillmentExtensionManager;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

public abstract class BaseFulfillmentActivity extends BaseActivity<ProcessContext<FulfillmentSeed>> {

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmFulfillmentExtensionManager")
    protected FulfillmentExtensionManager extensionManager;

    /**
     * The group status that the workflow sets.
     */
    protected FulfillmentGroupStatusType getFulfillmentGroupStatusType(FulfillmentWorkflowType workflowType) {
        // Returns null for REJECT and REVERT, which set no status, so a caller must allow for
        // that. Subclasses may override this method.
        return workflowType.getFulfillmentGroupStatusType();
    }
}
