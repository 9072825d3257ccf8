/*
 * Rollback handler for the fulfillment item workflow, registered as a Spring service, that acts
 * only when the recorded state map carries an entry under
 * UpdateAccumulatedOrderConfirmActivity.STAGE.
 */
package io.lanrara.core.workflow.fulfillment.complete.item.rollback;

import io.lanrara.common.workflow.Activity;
import io.lanrara.common.workflow.state.ActivityState;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.complete.item.UpdateAccumulatedOrderConfirmActivity;
import io.lanrara.core.workflow.state.FulfillmentItemActivityState;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.state.RollbackFailureException;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.springframework.stereotype.Service;

@Service("rcmUpdateAccumulatedOrderConfirmRollbackHandler")
public class UpdateAccumulatedOrderConfirmRollbackHandler
        implements RollbackHandler<FulfillmentItemSeed> {

    public void rollbackState(
            Activity<? extends ProcessContext<FulfillmentItemSeed>> activity,
            ProcessContext<FulfillmentItemSeed> context,
            Map<String, ActivityState> stateConfiguration
    ) throws RollbackFailureException {
        // MapUtils.isNotEmpty treats a null map the same as an empty one, so a missing state
        // configuration, or one without the accumulated-order-confirm stage key, makes this method
        // return without touching anything and without throwing RollbackFailureException.
        if (MapUtils.isNotEmpty(stateConfiguration)
                && stateConfiguration.containsKey(UpdateAccumulatedOrderConfirmActivity.STAGE)) {
            FulfillmentItemActivityState activityState = (FulfillmentItemActivityState)
                    stateConfiguration.get(UpdateAccumulatedOrderConfirmActivity.STAGE);
            
        }
    }

}
