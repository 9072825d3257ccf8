package io.lanrara.core.order.domain.listener;

import javax.persistence.PostPersist;
import javax.persistence.PreRemove;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class FulfillmentGroupItemListener {

    @PostPersist
    public void itemPersisted(final Object entity) {

        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                
                @Override
                public void afterCommit() {
                    ApplicationContextHolder.getApplicationContext().publishEvent(new FulfillmentGroupItemPersistedEvent(entity));
                }
            });
        }
    }

    @PreRemove
    public void itemRemoved(final Object entity) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {

                @Override
                public void afterCommit() {
                    ApplicationContextHolder.getApplicationContext().publishEvent(new FulfillmentGroupItemRemovedEvent(entity));
                }
            });
        }
    }
}
