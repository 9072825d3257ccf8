// Stand-in for the commerce platform's fulfillment option service (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.dalnovan.core.order.domain.FulfillmentOption;
import org.dalnovan.core.order.domain.FulfillmentOptionImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blFulfillmentOptionService")
@Transactional("rcmTransactionManager")
public class FulfillmentOptionService {

    @PersistenceContext
    protected EntityManager em;

    public FulfillmentOption readFulfillmentOptionById(Long fulfillmentOptionId) {
        return em.find(FulfillmentOptionImpl.class, fulfillmentOptionId);
    }

    public List<FulfillmentOption> readAllFulfillmentOptions() {
        return em.createQuery("SELECT o FROM FulfillmentOptionImpl o ORDER BY o.id", FulfillmentOption.class).getResultList();
    }
}
