/*
 * Prepares and applies edits to a logged-in customer's account, and reads back the stored
 * agreement lists.
 */
package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.dto.CustomerUpdateForm;
import io.lanrara.profile.core.service.dto.CustomerUpdateResultDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.validation.BindingResult;

public interface UpdateCustomerService {

    /**
     * 요청 고객의 아이디를 폼에 넣음 (아이디는 바꿀 수 없음).
     */
    void initializeForm(HttpServletRequest request, CustomerUpdateForm form);

    /**
     * Rejects an email already used by another customer; otherwise it overwrites the profile
     * fields and both agreement lists.
     */
    CustomerUpdateResultDTO updateAccount(Customer customer, CustomerUpdateForm form, BindingResult errors);

    /**
     * This and the method below each return a new list, which is empty when nothing is stored.
     */
    List<String> getCustomerAgreements(Customer customer);

    List<String> getCustomerReceiveAgreements(Customer customer);
}
