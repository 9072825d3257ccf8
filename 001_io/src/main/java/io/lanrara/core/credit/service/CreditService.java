package io.lanrara.core.credit.service;

import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.type.CreditType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface CreditService {

    /**
     * The customer's account of a customer-assigned type (opened when missing), or a new unassigned
     * account. A null account number gets a generated one.
     */
    Credit issueCredit(CreditType creditType, String accountNumber, Customer customer);

    List<Credit> getCustomerCredits(Customer customer);

    Credit findCreditByAccountNumber(String accountNumber);

    CreditTransaction findCreditTransactionById(Long id);
}
