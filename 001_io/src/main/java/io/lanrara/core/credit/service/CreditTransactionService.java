package io.lanrara.core.credit.service;

import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;

import java.util.Map;

public interface CreditTransactionService {

    /**
     * The request with the given attributes, kept with the transaction.
     */
    CreditOperationRequest constructCreditOperationRequest(CreditOperationRequest request, Map<String, Object> attributes);

    /**
     * Adds the amount to the account: at once, or on confirmation when the request needs one.
     */
    CreditOperationResult deposit(CreditOperationRequest request);
}
