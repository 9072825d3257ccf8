package io.lanrara.core.workflow.fulfillment.complete.item;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementErrorType;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementException;
import io.lanrara.core.order.service.type.FulfillmentGroupItemStatusType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.util.TransactionUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

@RegisterActivity(
        value = "updateItemStatusActivity",
        activities = @RegisterActivity.Activity(processor = "fulfillmentItemComplete", priority = 2000, rollbackHandler = "rcmUpdateItemStatusRollbackHandler")
)
public class UpdateItemStatusActivity extends AbstractFulfillmentItemCompleteActivity {

    public static String STAGE = UpdateItemStatusActivity.class.getName();

    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        List<FulfillmentGroupItem> fgItems = getFulfillmentGroupItems(context);
        Map<FulfillmentGroup, List<FulfillmentGroupItem>> targets = getFulfillmentGroupItemsToMap(fgItems);
        TransactionStatus status = TransactionUtils.createTransaction("TRANS", TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
        try {
            if (targets.size() == 1) {
                FulfillmentGroup fg = fgItems.get(0).getFulfillmentGroup();
                fulfillmentGroupService.changeStatusToComplete(fg, fgItems, FulfillmentGroupStatusType.COMPLETED, FulfillmentGroupItemStatusType.COMPLETED);
            } else {
                for (Map.Entry<FulfillmentGroup, List<FulfillmentGroupItem>> entry : targets.entrySet()) {
                    FulfillmentGroup fg = entry.getKey();
                    List<FulfillmentGroupItem> items = entry.getValue();
                    fulfillmentGroupService.changeStatusToComplete(fg, items, FulfillmentGroupStatusType.COMPLETED, FulfillmentGroupItemStatusType.COMPLETED);
                }
            }
            TransactionUtils.finalizeTransaction(status, transactionManager, false);
        } catch (Exception ex) {
            TransactionUtils.finalizeTransaction(status, transactionManager, true);
            throw new FulfillmentManagementException(FulfillmentManagementErrorType.ERROR_DURING_SAVE_ITEMS).withError(new ErrorDTO(ex));
        }
        context.getSeedData().withTargetItems(targets);
        if (rollbackHandler != null && !getAutomaticallyRegisterRollbackHandler()) {
            FulfillmentItemActivityState<FulfillmentItemSeed> rollbackState = new FulfillmentItemActivityState<>(STAGE, context.getSeedData());
            rollbackState.setTargetItems(targets);
            getStateConfigurations().put(STAGE, rollbackState);
            ActivityStateManagerImpl.getStateManager().registerState(this, context, getRollbackRegion(), rollbackHandler, getStateConfigurations());
        }
        return context;
    }

    protected Map<FulfillmentGroup, List<FulfillmentGroupItem>> getFulfillmentGroupItemsToMap(List<FulfillmentGroupItem> fgItems) {
        Map<FulfillmentGroup, List<FulfillmentGroupItem>> targets = new HashMap<>();
        for (FulfillmentGroupItem item : fgItems) {
            FulfillmentGroup fg = item.getFulfillmentGroup();
            List<FulfillmentGroupItem> items;
            if (targets.containsKey(fg)) {
                items = targets.get(fg);
                if (!items.contains(item)) {
                    items.add(item);
                }
            } else {
                items = new ArrayList<>();
                items.add(item);
            }
            targets.put(fg, items);
        }
        return targets;
    }
}
