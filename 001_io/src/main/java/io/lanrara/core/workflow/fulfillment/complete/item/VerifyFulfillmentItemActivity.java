package io.lanrara.core.workflow.fulfillment.complete.item;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementErrorType;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementException;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;

@RegisterActivity(
        value = "verifyFulfillmentItemActivity",
        activities = @RegisterActivity.Activity(processor = "fulfillmentItemComplete", priority = 1000)
)
public class VerifyFulfillmentItemActivity extends AbstractFulfillmentItemCompleteActivity {

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        List<FulfillmentGroupItem> fgItems = getFulfillmentGroupItems(context);
        List<FulfillmentGroupItem> errorItems = new ArrayList<>();
        for (FulfillmentGroupItem item : fgItems) {
            if (!isCompletableStatus(item)) {
                addErrorItem(context, item);
                errorItems.add(item);
            }
        }
        if (CollectionUtils.isNotEmpty(errorItems)) {
            if (fgItems.size() == errorItems.size()) {
                throw new FulfillmentManagementException(FulfillmentManagementErrorType.NO_TARGET_ITEMS);
            }
            fgItems.removeAll(errorItems);
            context.getSeedData().withFulfillmentGroupItem(fgItems);
        }
        return context;
    }
}
