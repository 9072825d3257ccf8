package io.lanrara.core.workflow.fulfillment.complete.item;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.complete.item.extension.CompleteUpdateItemStatusExtensionManager;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.workflow.ProcessContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RegisterActivity(value = "completeUpdateItemStatusActivity",
        activities = @RegisterActivity.Activity(processor = "fulfillmentItemComplete", priority = 4000)
)
public class CompleteUpdateItemStatusActivity extends AbstractFulfillmentItemCompleteActivity {

    private static final Logger log = LoggerFactory.getLogger(CompleteUpdateItemStatusActivity.class);

    @Resource(name = "rcmCompleteUpdateItemStatusExtensionManager")
    protected CompleteUpdateItemStatusExtensionManager extensionManager;

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        try {
            ExtensionResultHolder erh = new ExtensionResultHolder();
            extensionManager.getProxy().postProcessAfterUpdateCompleteStatus(context, erh);
            if (erh.getThrowable() != null) {
                throw new RuntimeException(erh.getThrowable());
            }
        } catch (Exception e) {
            ErrorDTO error = new ErrorDTO(e);
            log.error(error.getMessage());
            log.error(error.getDetailMessage());
        }
        return context;
    }
}
