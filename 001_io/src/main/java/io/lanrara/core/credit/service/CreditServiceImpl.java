/*
 * Finds and issues credit accounts through the platform entity manager. issueCredit calls
 * getCustomerCredits, so for a customer-assigned type it returns the customer's existing account
 * of that type before it creates one. Unassigned types such as gift cards skip that lookup and get
 * a fresh account with no customer. The lookups by account number and by transaction id are plain
 * reads.
 */
package io.lanrara.core.credit.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditImpl;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.CreditTransactionImpl;
import io.lanrara.core.credit.domain.type.CreditType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditService")
public class CreditServiceImpl implements CreditService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public Credit issueCredit(CreditType creditType, String accountNumber, Customer customer) {
        // Only customer-assigned types are looked up. The first match in id order wins, so if
        // there are duplicates, the oldest account is returned.
        if (creditType.isAssignCustomer()) {
            for (Credit credit : getCustomerCredits(customer)) {
                if (creditType.equals(credit.getCreditType())) {
                    return credit;
                }
            }
        }
        CreditImpl credit = new CreditImpl();
        credit.setCreditType(creditType);
        // A generated number is a random UUID with its dashes removed and upper-cased, which gives
        // 32 hex characters.
        credit.setAccountNumber(accountNumber != null ? accountNumber : UUID.randomUUID().toString().replace("-", "").toUpperCase());
        // An unassigned account is saved with no customer, even when a customer is passed in.
        credit.setCustomer(creditType.isAssignCustomer() ? customer : null);
        return em.save(credit, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Credit> getCustomerCredits(Customer customer) {
        // The customer's id binds the named query, so a null customer fails here.
        return em.createNamedQuery("RCM_CREDIT_BY_CUSTOMER").setParameter("CUSTOMER_ID", customer.getId()).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Credit findCreditByAccountNumber(String accountNumber) {
        // The account number column is unique, so the list holds at most one account.
        return (Credit) CollectionUtil.getElement(em.createNamedQuery("RCM_CREDIT_BY_ACCOUNT_NUMBER")
                .setParameter("ACCOUNT_NUMBER", accountNumber).getResultList());
    }

    @Override
    public CreditTransaction findCreditTransactionById(Long id) {
        // A null id returns null without querying.
        return id == null ? null : em.find(CreditTransactionImpl.class, id);
    }
}
