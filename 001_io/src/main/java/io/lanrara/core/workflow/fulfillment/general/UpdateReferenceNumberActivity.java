/*
 * Copies a non-blank reference number from the workflow seed onto the fulfillment group for the
 * delivery and fulfill workflows. A null or blank value leaves the group's existing reference
 * number untouched.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * Priority value 2000 on both processors. That is below the fulfill confirmation's 3700, and that
 * activity also reads the seed's reference number directly.
 */
@RegisterActivity(value = "generalUpdateReferenceNumberActivity",

  activities = {
    @RegisterActivity.Activity(
      processor = "fulfillmentDelivery", priority = 2000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentFulfill", priority = 2000
    )
  }
)
public class UpdateReferenceNumberActivity extends BaseFulfillmentActivity {

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentSeed seed = context.getSeedData();
    String referenceNumber = seed.getReferenceNumber();
    // Whitespace-only values count as blank and are ignored, so they cannot erase a reference
    // number that was stored earlier.
    if (StringUtils.isNotBlank(referenceNumber)) {
      FulfillmentGroup fulfillmentGroup = seed.getFulfillmentGroup();
      fulfillmentGroup.setReferenceNumber(referenceNumber);
    }

    return context;
  }

}
