/*
 * Withdraws a logged-in customer. In one transaction it writes a withdrawal record with the reason
 * and the current time, then marks the customer inactive and saves it through the customer
 * service.
 */
package io.lanrara.profile.core.service;

import io.lanrara.profile.core.domain.CustomerWithdrawal;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerWithdrawalService")
public class CustomerWithdrawalServiceImpl implements CustomerWithdrawalService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    /**
     * rollbackFor makes Spring roll back when CustomerOperationException escapes too; by default
     * it rolls back only for unchecked exceptions.
     */
    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = CustomerOperationException.class)
    public void withdrawCustomer(Customer customer, String reason, String reasonDetail) throws CustomerOperationException {
        // Stricter than the password change check, since the customer must also be logged in. A
        // failure here throws before anything is written.
        if (customer == null || customer.isAnonymous() || !customer.isLoggedIn() || !customer.isActiveUser()) {
            throw new CustomerOperationException(CustomerErrorType.CUSTOMER_NEED_LOGGED_IN);
        }
        CustomerWithdrawal withdrawal = new CustomerWithdrawal();
        withdrawal.setCustomerId(customer.getId());
        withdrawal.setReason(reason);
        withdrawal.setReasonDetail(reasonDetail);
        withdrawal.setWithdrawnAt(LocalDateTime.now());
        // The record is persisted before deactivation. If saving the customer then fails with an
        // exception that rolls back, the record goes with it.
        em.persist(withdrawal);
        customer.setActive(false);
        customerService.saveCustomer(customer);
    }
}
