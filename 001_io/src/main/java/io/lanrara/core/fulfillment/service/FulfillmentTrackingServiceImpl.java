/*
 * Backs tracking records with the platform entity manager. create asks the entity manager for a
 * new instance, and persist stores one inside a transaction and returns it.
 */
package io.lanrara.core.fulfillment.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmFulfillmentTrackingService")
public class FulfillmentTrackingServiceImpl implements FulfillmentTrackingService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public FulfillmentGroupStatusTracking create() {
        return em.create(FulfillmentGroupStatusTracking.class);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public FulfillmentGroupStatusTracking persist(FulfillmentGroupStatusTracking tracking) {
        // JPA persist returns nothing, so the argument itself is handed back to the caller.
        em.persist(tracking);
        return tracking;
    }
}
