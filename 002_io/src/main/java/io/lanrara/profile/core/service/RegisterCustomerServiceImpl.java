/*
 * Supports the sign-up flow. setRedirectUrl and initialCustomerRegisterForm prepare the form, and
 * register validates it, copies it onto the customer and stores the customer. Every check in
 * register runs before anything changes, so a rejected form leaves the customer as it was. After
 * saving, register hands the stored customer to the customer extension handlers; validation
 * failures come back as an error result rather than an exception.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.RequestUtil;
import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.CustomerRegisterResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.extension.CustomerExtensionManager;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service("rcmRegisterCustomerService")
public class RegisterCustomerServiceImpl implements RegisterCustomerService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerExtensionManager")
    protected CustomerExtensionManager extensionManager;

    @Resource(name = "blPasswordEncoder")
    protected PasswordEncoder passwordEncoder;

    @Override
    public void setRedirectUrl(CustomerRegisterForm form) {
        // Null outside a request-bound thread, and then the redirect URL is left as it is.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // A redirect URL that is already set is kept; only a blank one is filled from
        // RequestUtil's referer for the current request.
        if (StringUtils.isBlank(form.getRedirectUrl()) && attributes != null) {
            form.setRedirectUrl(RequestUtil.getRefererUrl(attributes.getRequest()));
        }
    }

    @Override
    public void initialCustomerRegisterForm(Customer customer, CustomerRegisterForm form) {
        // A null customer leaves the form as it was; only the first name, email and phone are
        // copied.
        if (customer != null) {
            form.setFirstName(customer.getFirstName());
            form.setEmailAddress(customer.getEmailAddress());
            form.setPhoneNumber(customer.getPhoneNumber());
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerRegisterResultDTO register(Customer customer, CustomerRegisterForm form, BindingResult errors) {
        try {
            // The checks run in this order and the first failure wins. For example, a taken
            // username reports DUPLICATED_USER_NAME even when the passwords also differ.
            if (StringUtils.isBlank(form.getUsername())) throw new CustomerOperationException(CustomerErrorType.USERNAME_REQUIRED);
            if (customerService.isDuplicatedUsername(form.getUsername())) throw new CustomerOperationException(CustomerErrorType.DUPLICATED_USER_NAME);
            // Email is optional, and a blank one skips the duplicate check.
            if (StringUtils.isNotBlank(form.getEmailAddress()) && customerService.isDuplicatedEmailAddress(form.getEmailAddress())) {
                throw new CustomerOperationException(CustomerErrorType.DUPLICATED_EMAIL_ADDRESS);
            }
            if (StringUtils.isBlank(form.getPassword())) throw new CustomerOperationException(CustomerErrorType.PASSWORD_REQUIRED);
            if (!form.getPassword().equals(form.getPasswordConfirm())) throw new CustomerOperationException(CustomerErrorType.PASSWORD_MISMATCH);

            customer.setUsername(form.getUsername());
            customer.setPassword(passwordEncoder.encode(form.getPassword()));
            customer.setFirstName(form.getFirstName());
            customer.setLastName(form.getLastName());
            customer.setEmailAddress(form.getEmailAddress());
            customer.setPhoneNumber(form.getPhoneNumber());
            customer.setBirthDay(form.getBirthDay());
            customer.setGender(form.getGender());
            // From here on CustomerPersonalCodeServiceImpl counts this customer's personal codes
            // as taken, because it only counts registered customers.
            customer.setRegistered(true);
            customer.setActive(true);
            // Each personal code becomes a customer attribute named by its type, with the code as
            // its value, which is the form the duplicate check queries.
            for (Map.Entry<String, String> code : form.getPersonalCodes().entrySet()) {
                customer.setCustomerAttribute(code.getKey(), code.getValue());
            }
            // A customer without an id is inserted. One with an id is merged, and the managed copy
            // replaces the local reference, so the handlers and the returned id see the stored
            // entity.
            if (customer.getId() == null) {
                em.persist(customer);
            } else {
                customer = em.merge(customer);
            }

            // 가입 후 처리 (기본 등급 부여 등)
            ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<>();
            erh.setResult(customer);
            // The handlers' status is not read; the result carries the customer id whatever they
            // do.
            extensionManager.getProxy().postEnhancedCustomerRegisterProcess(erh);
            return new CustomerRegisterResultDTO(customer.getId());
        } catch (CustomerOperationException e) {
            if (errors != null) {
                errors.reject(e.getErrorType().getTranslatedType(), e.getMessage());
            }
            return new CustomerRegisterResultDTO(new ErrorDTO(e));
        }
    }
}
