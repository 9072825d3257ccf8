/*
 * Appends a status-history entry for a fulfillment group on every fulfillment workflow. The entry
 * records the group, its current status and a message naming the workflow bean, and is persisted
 * through the tracking service. A failure while creating or persisting the entry is logged and
 * does not stop the workflow.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.fulfillment.service.FulfillmentTrackingService;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * Registered on eight processors. Where the status-update activity also runs, this priority value
 * is 500 higher: 2500 against 2000, and 3500 against 3000.
 */
@Slf4j
@RegisterActivity(value = "generalUpdateFulfillmentStatusTrackingActivity",

  activities = {
    @RegisterActivity.Activity(
    processor = "fulfillmentRequest", priority = 2500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentApprove", priority = 2500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentFulfill", priority = 3500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentDelivery", priority = 3500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentComplete", priority = 2500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentReject", priority = 2500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentRevert", priority = 2500
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentCancel", priority = 2500
    )
  }
)
public class UpdateFulfillmentStatusTrackingActivity extends BaseFulfillmentActivity {

  @Resource(name = "rcmFulfillmentTrackingService")
  protected FulfillmentTrackingService fulfillmentTrackingService;

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentSeed seed = context.getSeedData();
    FulfillmentGroup fulfillmentGroup = seed.getFulfillmentGroup();

    try {
      // A fresh tracking entity is created for each run, so every workflow execution adds its own
      // history row.
      FulfillmentGroupStatusTracking tracking = fulfillmentTrackingService.create();
      tracking.setFulfillmentGroup(fulfillmentGroup);
      // Copies whatever status the group holds at this moment. For complete, reject and revert, no
      // shown activity sets a status first.
      tracking.setStatus(fulfillmentGroup.getStatus());
      // Example message: "[fulfillmentComplete] UpdateFulfillmentStatusTrackingActivity" when that
      // is the workflow type's bean name.
      tracking.setMessage("[" + seed.getWorkflowType().getBeanName() + "] UpdateFulfillmentStatusTrackingActivity");

      fulfillmentTrackingService.persist(tracking);
    } catch (Exception e) {
      // The warning carries only the bean name. The stack trace is printed separately, and the
      // context is returned normally.
      log.warn(seed.getWorkflowType().getBeanName() + " error occur.");
      ExceptionUtil.printStackTrace(e);
    }

    return context;
  }

}
