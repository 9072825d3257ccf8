/*
 * Carries everything a credit operation needs from its caller to CreditTransactionServiceImpl.
 * Each with-method sets one field and returns the same instance, so a request is built by
 * chaining, for example new
 * CreditOperationRequest().withAccountNumber(n).withAmount(a).withCreditProcessType(CreditProcessType.ADD).
 * Nothing is validated here; deposit checks the process type, the amount and the account when it
 * runs. The object is mutable and the setters return it rather than a copy, so a request that is
 * reused after submission carries any later changes.
 */
package io.lanrara.core.credit.domain.dto;

import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditProcessType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * One operation on a credit account, built fluently.
 */
@Getter
public class CreditOperationRequest implements Serializable {

    protected String accountNumber;

    /**
     * Must be positive for a deposit; a zero, negative or null amount is refused there.
     */
    protected BigDecimal amount;

    protected String cause;

    protected CreditProcessType creditProcessType;

    protected CreditAddType creditAddType;

    protected Customer customer;

    protected LocalDateTime availableAt;

    protected LocalDateTime availableUntil;

    /**
     * When true, deposit records the transaction as unconfirmed and leaves the balance unchanged.
     */
    protected boolean needConfirm;

    protected boolean shouldSyncExternal;

    protected CreditOperationRequestCause creditOperationRequestCause;

    /**
     * Starts as an empty map; constructCreditOperationRequest merges extra entries into it, and
     * deposit stores it as JSON.
     */
    protected Map<String, Object> attributes = new HashMap<>();

    public CreditOperationRequest withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public CreditOperationRequest withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public CreditOperationRequest withCause(String cause) {
        this.cause = cause;
        return this;
    }

    public CreditOperationRequest withCreditProcessType(CreditProcessType creditProcessType) {
        this.creditProcessType = creditProcessType;
        return this;
    }

    public CreditOperationRequest withCreditAddType(CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
        return this;
    }

    public CreditOperationRequest withCustomer(Customer customer) {
        this.customer = customer;
        return this;
    }

    public CreditOperationRequest withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public CreditOperationRequest withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }

    public CreditOperationRequest withNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
        return this;
    }

    public CreditOperationRequest withShouldSyncExternal(boolean shouldSyncExternal) {
        this.shouldSyncExternal = shouldSyncExternal;
        return this;
    }

    public CreditOperationRequest withCreditOperationRequestCause(CreditOperationRequestCause cause) {
        this.creditOperationRequestCause = cause;
        return this;
    }
}
