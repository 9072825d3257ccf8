/*
 * Sets the new status for a fulfillment group and every one of its items. The status is derived by
 * the base class from the seed's workflow type. The group's status-changed date is stamped with
 * the current time. The extension hook is then called with the seed and the updated items.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * Registered on five processors, with priority value 2000, or 3000 for delivery and fulfill.
 * Complete, reject and revert do not change status through this activity.
 */
@RegisterActivity(value = "generalUpdateFulfillmentStatusActivity",

  activities = {
    @RegisterActivity.Activity(
      processor = "fulfillmentApprove", priority = 2000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentCancel", priority = 2000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentDelivery", priority = 3000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentFulfill", priority = 3000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentRequest", priority = 2000
    )
  }
)
public class UpdateFulfillmentStatusActivity extends BaseFulfillmentActivity {

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentSeed seed = context.getSeedData();
    // The base class maps the workflow type to the status that the group and its items receive.
    FulfillmentGroupStatusType statusType = super.getFulfillmentGroupStatusType(seed.getWorkflowType());
    FulfillmentGroup fulfillmentGroup = seed.getFulfillmentGroup();
    fulfillmentGroup.setStatus(statusType);
    // The group and its items are only modified in memory here. Saving happens elsewhere, for
    // example through the save in the completion activity.
    fulfillmentGroup.setStatusChangedDate(LocalDateTime.now());
    List<FulfillmentGroupItem> fulfillmentGroupItems = fulfillmentGroup.getFulfillmentGroupItems();

    // update group items
    fulfillmentGroupItems.forEach(fulfillmentGroupItem -> fulfillmentGroupItem.setStatus(statusType));
    // The extension receives the items after they already carry the new status.
    extensionManager.getProxy().postUpdateFulfillmentStatus(seed, fulfillmentGroupItems);

    return context;
  }

}
