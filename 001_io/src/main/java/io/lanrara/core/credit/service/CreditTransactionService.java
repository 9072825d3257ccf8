package io.lanrara.core.credit.service;

import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;

import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;

public interface CreditTransactionService {

    /**
     * The request with the given attributes, kept with the transaction.
     */
    CreditOperationRequest constructCreditOperationRequest(CreditOperationRequest request, Map<String, Object> attributes);

    /**
     * Adds the amount to the account: at once, or on confirmation when the request needs one.
     */
    CreditOperationResult deposit(CreditOperationRequest request);

    /**
     * The balance of the customer's account of the type, read without making a transaction.
     */
    CreditDTO balanceWithNoTransactions(Customer customer, CreditType creditType) throws CreditOperationException;
}
