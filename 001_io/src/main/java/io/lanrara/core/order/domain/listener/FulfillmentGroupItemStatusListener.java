package io.lanrara.core.order.domain.listener;

import javax.persistence.PostUpdate;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class FulfillmentGroupItemStatusListener {

    @PostUpdate
    public void statusUpdated(final Object entity) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                
                @Override
                public void afterCommit() {
                    ApplicationContextHolder.getApplicationContext().publishEvent(
                            new FulfillmentGroupItemStatusUpdatedEvent(entity));
                }
            });
        }
    }
}
