/*
 * Applies deposits to credit accounts and reads balances. It finds accounts through CreditService
 * and saves transactions through the platform entity manager. deposit validates the request,
 * builds a CreditTransactionImpl from it and, unless confirmation is needed, adds the amount to
 * the loaded account inside the same transaction. The account itself is never saved explicitly, so
 * that change relies on the account being managed in the deposit's transaction.
 * balanceWithNoTransactions only reads the customer's accounts and wraps the first one of the
 * requested type.
 */
package io.lanrara.core.credit.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditImpl;
import io.lanrara.core.credit.domain.CreditTransactionImpl;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationRequestCause;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.domain.type.CreditProcessType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditTransactionService")
public class CreditTransactionServiceImpl implements CreditTransactionService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "rcmCreditService")
    protected CreditService creditService;

    @Override
    public CreditOperationRequest constructCreditOperationRequest(CreditOperationRequest request, Map<String, Object> attributes) {
        if (attributes != null) {
            // Entries are merged into the existing map, so keys already present are overwritten.
            // The request is changed in place and the same object is returned.
            request.getAttributes().putAll(attributes);
        }
        return request;
    }

    /**
     * A refused request writes nothing, so it leaves the caller's transaction (a reward entry) able to commit.
     */
    @Override
    @Transactional(value = "rcmTransactionManager", noRollbackFor = IllegalArgumentException.class)
    public CreditOperationResult deposit(CreditOperationRequest request) {
        // Checked before any lookup or write, so a refused request leaves nothing to undo.
        if (!CreditProcessType.ADD.equals(request.getCreditProcessType())) {
            throw new IllegalArgumentException("Not a deposit: " + request.getCreditProcessType());
        }
        // signum rejects zero and negatives: an amount of 0 or -5 fails, and 0.01 passes.
        if (request.getAmount() == null || request.getAmount().signum() <= 0) {
            throw new IllegalArgumentException("The amount of a deposit must be positive: " + request.getAmount());
        }
        Credit credit = creditService.findCreditByAccountNumber(request.getAccountNumber());
        if (credit == null) {
            // An unknown account number is refused the same way as an invalid request, before any
            // transaction is built.
            throw new IllegalArgumentException("No credit account " + request.getAccountNumber());
        }
        CreditTransactionImpl transaction = new CreditTransactionImpl();
        transaction.setCredit(credit);
        transaction.setAmount(request.getAmount());
        transaction.setCreditProcessType(EnumTypeUtil.getType(request.getCreditProcessType()));
        transaction.setCreditAddType(EnumTypeUtil.getType(request.getCreditAddType()));
        transaction.setCause(request.getCause());
        // The cause object is optional; without it, the cause entity columns stay null.
        CreditOperationRequestCause cause = request.getCreditOperationRequestCause();
        if (cause != null) {
            transaction.setCauseEntity(cause.getCauseEntity());
            transaction.setCauseEntityId(cause.getCauseEntityId());
        }
        transaction.setAvailableAt(request.getAvailableAt());
        transaction.setAvailableUntil(request.getAvailableUntil());
        // confirmed is the inverse of needConfirm, so a deposit that needs confirmation is saved
        // unconfirmed.
        transaction.setConfirmed(!request.isNeedConfirm());
        transaction.setAttributes(StringUtil.toJson(request.getAttributes()));
        transaction.setCreatedAt(LocalDateTime.now());
        // The balance moves only for confirmed deposits. For example, a balance of 1000 and an
        // amount of 250 gives 1250, while an unconfirmed deposit leaves 1000 and its amount waits
        // on the transaction row.
        if (!request.isNeedConfirm()) {
            // The cast assumes the loaded account is the CreditImpl entity; the new balance is set
            // on that object.
            CreditImpl account = (CreditImpl) credit;
            BigDecimal balance = account.getBalance().getAmount();
            account.setBalance(balance.add(request.getAmount()));
        }
        transaction = em.save(transaction, false);
        // The balance is read after the add, so the result reports 1250 in the example above, or
        // the unchanged balance when confirmation is pending.
        return new CreditOperationResult(transaction.getId(), credit.getBalance());
    }

    @Override
    public CreditDTO balanceWithNoTransactions(Customer customer, CreditType creditType) throws CreditOperationException {
        for (Credit credit : creditService.getCustomerCredits(customer)) {
            // The first account of the type in id order is returned. If none matches, the loop
            // ends and the checked exception names the customer id.
            if (credit.getCreditType().equals(creditType)) {
                return new CreditDTO(credit);
            }
        }
        throw new CreditOperationException("No " + creditType + " account for customer " + customer.getId());
    }
}
