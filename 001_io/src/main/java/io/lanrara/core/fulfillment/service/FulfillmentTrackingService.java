/*
 * Builds new status tracking records and stores them: create makes an instance, and persist saves
 * it.
 */
package io.lanrara.core.fulfillment.service;

import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;

public interface FulfillmentTrackingService {

    FulfillmentGroupStatusTracking create();

    FulfillmentGroupStatusTracking persist(FulfillmentGroupStatusTracking tracking);
}
