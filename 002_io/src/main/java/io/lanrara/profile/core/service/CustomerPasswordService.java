/*
 * Changes a customer's password, and reads and writes the row that records when that last
 * happened.
 */
package io.lanrara.profile.core.service;

import io.lanrara.profile.core.domain.CustomerPasswordHistory;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.core.service.type.ChangePasswordType;

import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.validation.BindingResult;

public interface CustomerPasswordService {

    /**
     * 비밀번호 변경. CHANGE 는 현재 비밀번호를 확인하고, RESET 은 확인하지 않음.
     */
    PasswordChangeResultDTO changePassword(ChangePasswordType type, Customer customer, PasswordChange passwordChange, BindingResult errors);

    /**
     * Returns the first history row found for the customer's id, or null when there is none.
     */
    CustomerPasswordHistory findCustomerPasswordHistory(Customer customer);

    /**
     * Returns the merged, managed copy; a history without an id is inserted.
     */
    CustomerPasswordHistory saveCustomerPasswordHistory(CustomerPasswordHistory history);
}
