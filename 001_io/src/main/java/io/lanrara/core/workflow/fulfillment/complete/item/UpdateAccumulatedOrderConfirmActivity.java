package io.lanrara.core.workflow.fulfillment.complete.item;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.statistic.service.AccumulatedOrderService;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.profile.core.domain.Customer;

@RegisterActivity(
        value = "updateAccumulatedOrderConfirmActivity",
        activities = @RegisterActivity.Activity(processor = "fulfillmentItemComplete", priority = 3000, rollbackHandler = "rcmUpdateAccumulatedOrderConfirmRollbackHandler")
)
public class UpdateAccumulatedOrderConfirmActivity extends AbstractFulfillmentItemCompleteActivity {

    public static final String STAGE = UpdateAccumulatedOrderConfirmActivity.class.getName();

    @Resource(name = "rcmAccumulatedOrderService")
    protected AccumulatedOrderService accumulatedOrderService;

    @Override
    public ProcessContext<FulfillmentItemSeed> execute(ProcessContext<FulfillmentItemSeed> context) throws Exception {
        FulfillmentItemSeed seed = context.getSeedData();
        Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems = seed.getTargetItems();
        calculateAccumulatedOrder(targetItems, accumulatedOrderService);
        if (rollbackHandler != null && !getAutomaticallyRegisterRollbackHandler()) {
            FulfillmentItemActivityState<FulfillmentItemSeed> rollbackState = new FulfillmentItemActivityState<>(STAGE, context.getSeedData());
            getStateConfigurations().put(STAGE, rollbackState);
            ActivityStateManagerImpl.getStateManager().registerState(this, context, getRollbackRegion(), rollbackHandler, getStateConfigurations());
        }
        return context;
    }

    public static void calculateAccumulatedOrder(Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems,
                                                 AccumulatedOrderService accumulatedOrderService) {
        List<Customer> customers = new ArrayList<>();
        for (Map.Entry<FulfillmentGroup, List<FulfillmentGroupItem>> entry : targetItems.entrySet()) {
            FulfillmentGroup fg = entry.getKey();
            Customer customer = fg.getOrder().getCustomer();
            if (!customers.contains(customer)) {
                customers.add(customer);
            }
        }
        for (Customer customer : customers) {
            accumulatedOrderService.calculateAccumulatedOrderConfirm(customer);
        }
    }
}
