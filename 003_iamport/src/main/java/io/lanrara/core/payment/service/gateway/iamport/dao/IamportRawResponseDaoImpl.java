/*
 * Persists one raw-response entity inside a transaction taken from rcmTransactionManager. Errors
 * raised while persisting are logged along with the raw text, the transaction is finalized with
 * the error flag set, and nothing is rethrown to the caller.
 */
package io.lanrara.core.payment.service.gateway.iamport.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.payment.service.gateway.iamport.domain.IamportRawResponse;

import javax.annotation.Resource;

import org.dalnovan.common.util.TransactionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

@Repository
public class IamportRawResponseDaoImpl implements IamportRawResponseDao {

    private static final Logger log = LoggerFactory.getLogger(IamportRawResponseDaoImpl.class);

    /**
     * The entity manager that writes the row; transactionManager below controls its transaction.
     */
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "rcmTransactionManager")
    protected JpaTransactionManager transactionManager;

    @Override
    public void persist(IamportRawResponse response) {
        // Joins an active transaction, or starts one on rcmTransactionManager if none exists.
        final TransactionStatus status = TransactionUtils.createTransaction("createSandBox", TransactionDefinition.PROPAGATION_REQUIRED, transactionManager);
        try {
            // The flag false on this path and true in the catch tell finalizeTransaction whether
            // the work ended normally or in error.
            em.persist(response);
            TransactionUtils.finalizeTransaction(status, transactionManager, false);
        } catch (Exception e) {
            // Logs the raw text so the callback content survives even when the row is not stored.
            log.warn("Save IamportResponse got error - original request messages are below \n" + response.getRawResponse());
            TransactionUtils.finalizeTransaction(status, transactionManager, true);
        }
    }
}
