/*
 * Changes a logged-in customer's password and keeps a per-customer record of when it changed.
 * changePassword checks, in order, the customer's state, the current password for CHANGE, the
 * presence of a new password and its confirmation. Each failure is a CustomerOperationException
 * that is turned into an error result. On success it stores the encoded password through the
 * customer service, then creates or updates the history row through the two helper methods.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.profile.core.domain.CustomerPasswordHistory;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.ChangePasswordType;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;

@Service("rcmCustomerPasswordService")
public class CustomerPasswordServiceImpl implements CustomerPasswordService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blPasswordEncoder")
    protected PasswordEncoder passwordEncoder;

    @Override
    @Transactional("rcmTransactionManager")
    public PasswordChangeResultDTO changePassword(ChangePasswordType type, Customer customer, PasswordChange passwordChange, BindingResult errors) {
        try {
            // Requires an active, non-anonymous customer; unlike withdrawal, it does not also
            // require the logged-in flag.
            if (customer == null || customer.isAnonymous() || !customer.isActiveUser()) {
                throw new CustomerOperationException(CustomerErrorType.CUSTOMER_NEED_LOGGED_IN);
            }
            // RESET and any other type skip this check. A null current password is compared as "",
            // so the encoder is not handed null here.
            if (ChangePasswordType.CHANGE.equals(type)
                    && !passwordEncoder.matches(StringUtils.defaultString(passwordChange.getCurrentPassword()), customer.getPassword())) {
                throw new CustomerOperationException(CustomerErrorType.WRONG_PASSWORD);
            }
            if (StringUtils.isBlank(passwordChange.getNewPassword())) {
                throw new CustomerOperationException(CustomerErrorType.PASSWORD_REQUIRED);
            }
            if (!passwordChange.getNewPassword().equals(passwordChange.getNewPasswordConfirm())) {
                throw new CustomerOperationException(CustomerErrorType.PASSWORD_MISMATCH);
            }
            // Only the encoded form is stored. Every check runs before this line, so a rejected
            // request leaves the customer untouched.
            customer.setPassword(passwordEncoder.encode(passwordChange.getNewPassword()));
            customerService.saveCustomer(customer);

            // An existing row is reused and only its time is updated; otherwise a new row is
            // created for this customer's id.
            CustomerPasswordHistory history = findCustomerPasswordHistory(customer);
            if (history == null) {
                history = new CustomerPasswordHistory();
                history.setCustomerId(customer.getId());
            }
            history.setUpdatedAt(LocalDateTime.now());
            // Called on this instance, so it runs inside changePassword's transaction rather than
            // through the bean's proxy.
            saveCustomerPasswordHistory(history);
            return new PasswordChangeResultDTO(customer.getId());
        } catch (CustomerOperationException e) {
            if (errors != null) {
                errors.reject(e.getErrorType().getTranslatedType(), e.getMessage());
            }
            return new PasswordChangeResultDTO(new ErrorDTO(e));
        }
    }

    @Override
    public CustomerPasswordHistory findCustomerPasswordHistory(Customer customer) {
        List<CustomerPasswordHistory> histories = em.createQuery("SELECT h FROM CustomerPasswordHistory h WHERE h.customerId = :customerId",
                CustomerPasswordHistory.class).setParameter("customerId", customer.getId()).getResultList();
        // The query has no ORDER BY, so when there is more than one row, the database decides
        // which comes first.
        return histories.isEmpty() ? null : histories.get(0);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerPasswordHistory saveCustomerPasswordHistory(CustomerPasswordHistory history) {
        return em.merge(history);
    }
}
