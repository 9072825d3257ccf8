// Stand-in for the commerce platform's programmatic transaction helper (org.dalnovan), written from its callers.
package org.dalnovan.common.util;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class TransactionUtils {

    public static TransactionStatus createTransaction(String name, int propagationBehavior, PlatformTransactionManager transactionManager) {
        DefaultTransactionDefinition definition = new DefaultTransactionDefinition(propagationBehavior);
        definition.setName(name);
        return transactionManager.getTransaction(definition);
    }

    /** Commits, or rolls back when asked to; a transaction already completed (a failed commit) is left alone. */
    public static void finalizeTransaction(TransactionStatus status, PlatformTransactionManager transactionManager, boolean isRollback) {
        if (status.isCompleted()) {
            return;
        }
        if (isRollback) {
            transactionManager.rollback(status);
        } else {
            transactionManager.commit(status);
        }
    }
}
