/*
 * Reverses the item status update made while completing fulfillment. When the recorded state holds
 * an entry under UpdateItemStatusActivity.STAGE, its target items, grouped by fulfillment group,
 * are set back to DELIVERED one group at a time inside a separate transaction. Once that
 * transaction is finalized, the accumulated-order totals are recalculated for the same targets,
 * but only if the accumulated-order-confirm stage was also recorded. A failure while resetting
 * statuses finalizes the transaction on its failure path and surfaces as RollbackFailureException.
 */
package io.lanrara.core.workflow.fulfillment.complete.item.rollback;

import io.lanrara.common.workflow.Activity;
import io.lanrara.common.workflow.state.ActivityState;
import io.lanrara.core.order.service.type.FulfillmentGroupItemStatusType;
import io.lanrara.core.statistic.service.AccumulatedOrderService;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.complete.item.UpdateAccumulatedOrderConfirmActivity;
import io.lanrara.core.workflow.fulfillment.complete.item.UpdateItemStatusActivity;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.util.TransactionUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.RollbackFailureException;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

@Service("rcmUpdateItemStatusRollbackHandler")
public class UpdateItemStatusRollbackHandler
        implements RollbackHandler<FulfillmentItemSeed> {

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmAccumulatedOrderService")
    protected AccumulatedOrderService accumulatedOrderService;

    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    public void rollbackState(
            Activity<? extends ProcessContext<FulfillmentItemSeed>> activity,
            ProcessContext<FulfillmentItemSeed> context,
            Map<String, ActivityState> stateConfiguration
    ) throws RollbackFailureException {
        // A null or empty state map, or one without this stage, leaves nothing to undo; the method
        // returns without opening a transaction.
        if (MapUtils.isNotEmpty(stateConfiguration)
                && stateConfiguration.containsKey(UpdateItemStatusActivity.STAGE)) {
            FulfillmentItemActivityState activityState = (FulfillmentItemActivityState)
                    stateConfiguration.get(UpdateItemStatusActivity.STAGE);
            Map<FulfillmentGroup, List<FulfillmentGroupItem>> targets = activityState.getTargetItems();
            // PROPAGATION_REQUIRES_NEW gives the status reset its own transaction, independent of
            // any transaction already active on this thread, so it is finalized on its own.
            TransactionStatus status = TransactionUtils.createTransaction("TRANS",
                    TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
            try {
                // An empty target map still opens and finalizes the transaction, just with no
                // status changes.
                for (Map.Entry<FulfillmentGroup, List<FulfillmentGroupItem>> entry : targets.entrySet()) {
                    FulfillmentGroup fg = entry.getKey();
                    List<FulfillmentGroupItem> items = entry.getValue();
                    // Sets each group and its listed items back to DELIVERED.
                    this.fulfillmentGroupService.changeStatusToComplete(fg, items,
                            FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupItemStatusType.DELIVERED);
                }
                TransactionUtils.finalizeTransaction(status, transactionManager, false);
            } catch (Exception ex) {
                // Any exception from a status change is finalized on the failure path and rethrown
                // wrapped, so the accumulated-order recalculation below is skipped.
                TransactionUtils.finalizeTransaction(status, transactionManager, true);
                throw new RollbackFailureException(ex);
            }
            // check accumulated order confirm
            if (stateConfiguration.containsKey(UpdateAccumulatedOrderConfirmActivity.STAGE)) {
                // Runs after the status transaction has been finalized, so it is not part of it;
                // it reuses the targets map read from the item-status stage.
                UpdateAccumulatedOrderConfirmActivity.calculateAccumulatedOrder(targets, accumulatedOrderService);
            }
        }
    }

}
