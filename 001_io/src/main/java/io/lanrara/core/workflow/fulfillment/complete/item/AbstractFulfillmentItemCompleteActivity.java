package io.lanrara.core.workflow.fulfillment.complete.item;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.workflow.fulfillment.FulfillmentErrorItem;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.extension.FulfillmentExtensionManager;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;

public abstract class AbstractFulfillmentItemCompleteActivity extends BaseActivity<ProcessContext<FulfillmentItemSeed>> {

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmFulfillmentExtensionManager")
    protected FulfillmentExtensionManager extensionManager;

    protected List<FulfillmentGroupItem> getFulfillmentGroupItems(ProcessContext<FulfillmentItemSeed> context) {
        return context.getSeedData().getFulfillmentGroupItems();
    }

    protected boolean isCompletableStatus(FulfillmentGroupItem item) {
        return item.getStatus() != null && item.getStatus().isCompletable();
    }

    protected void addErrorItem(ProcessContext<FulfillmentItemSeed> context, FulfillmentGroupItem item) {
        FulfillmentItemSeed seed = context.getSeedData();
        FulfillmentErrorItem errorItem = new FulfillmentErrorItem(item.getId()).withErrorMessage("Status is " + EnumTypeUtil.getType(item.getStatus()));
        seed.addErrorItem(errorItem);
    }
}
