/*
 * Edits a customer's profile and stores the two agreement lists as comma-joined customer
 * attributes. updateAccount first rejects an email changed to one already in use, then copies
 * every form field over the customer, joins the lists and saves. The two getters split the stored
 * strings back into lists through split.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.profile.core.service.dto.CustomerUpdateForm;
import io.lanrara.profile.core.service.dto.CustomerUpdateResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAttribute;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;

/**
 * 약관 동의와 수신 동의는 고객 속성 agreements, receiveAgreements 에 쉼표로 이어 저장함.
 */
@Service("rcmCustomerFormService")
public class UpdateCustomerServiceImpl implements UpdateCustomerService {

    /**
     * Attribute names shared by the writer in updateAccount and the readers below, so both sides
     * must use the same names.
     */
    protected static final String AGREEMENTS = "agreements";
    protected static final String RECEIVE_AGREEMENTS = "receiveAgreements";

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Override
    public void initializeForm(HttpServletRequest request, CustomerUpdateForm form) {
        // CustomerState must hold a customer for this request, and any username already on the
        // form is overwritten.
        form.setUsername(CustomerState.getCustomer(request).getUsername());
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerUpdateResultDTO updateAccount(Customer customer, CustomerUpdateForm form, BindingResult errors) {
        // The check runs only for a non-blank email that differs from the current one, so keeping
        // one's own email passes. On this path errors must be non-null, and the method returns
        // before any field changes.
        if (StringUtils.isNotBlank(form.getEmailAddress()) && !form.getEmailAddress().equals(customer.getEmailAddress())
                && customerService.isDuplicatedEmailAddress(form.getEmailAddress())) {
            CustomerOperationException e = new CustomerOperationException(CustomerErrorType.DUPLICATED_EMAIL_ADDRESS);
            errors.rejectValue("emailAddress", e.getErrorType().getTranslatedType(), e.getMessage());
            return new CustomerUpdateResultDTO(new ErrorDTO(e));
        }
        customer.setFirstName(form.getFirstName());
        customer.setLastName(form.getLastName());
        customer.setPhoneNumber(form.getPhoneNumber());
        customer.setGender(form.getGender());
        customer.setBirthDay(form.getBirthDay());
        // A blank email skips the check above and is still written over the current one.
        customer.setEmailAddress(form.getEmailAddress());
        // For example, ["a","b"] is stored as "a,b", and an empty list is stored as "", which
        // split reads back as an empty list.
        customer.setCustomerAttribute(AGREEMENTS, String.join(",", form.getAgreements()));
        customer.setCustomerAttribute(RECEIVE_AGREEMENTS, String.join(",", form.getReceiveAgreements()));
        customerService.saveCustomer(customer);
        return new CustomerUpdateResultDTO(customer.getId());
    }

    @Override
    public List<String> getCustomerAgreements(Customer customer) {
        return split(customer.getCustomerAttributes().get(AGREEMENTS));
    }

    @Override
    public List<String> getCustomerReceiveAgreements(Customer customer) {
        return split(customer.getCustomerAttributes().get(RECEIVE_AGREEMENTS));
    }

    /**
     * Returns a new mutable list. A missing attribute or an empty value gives an empty list, and
     * String.split drops trailing empty parts, so "a,,b," reads as [a, "", b].
     */
    protected List<String> split(CustomerAttribute attribute) {
        return attribute == null || StringUtils.isEmpty(attribute.getValue()) ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(attribute.getValue().split(",")));
    }
}
