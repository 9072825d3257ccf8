/*
 * Lets a logged-in customer view and update their own profile. viewUpdateAccount fills the bound
 * form from the current customer and from the service's agreement data. processUpdateAccount
 * refuses anonymous or overridden-customer requests before delegating to UpdateCustomerService.
 * Both methods store their output under the model key result, so the update template reads either
 * a prefilled form or a CustomerUpdateResultDTO under that one name. View names come from
 * overridable getters.
 */
package org.dalnovan.core.web.controller.account;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.profile.core.service.UpdateCustomerService;
import io.lanrara.profile.core.service.dto.CustomerUpdateForm;
import io.lanrara.profile.core.service.dto.CustomerUpdateResultDTO;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * This controller will handle all customer self-update processes
 */
public class BroadleafUpdateAccountController extends BroadleafAbstractController {

    private static final String ACCOUNT_UPDATE_VIEW = "account/updateAccount";
    private static final String ACCOUNT_UPDATE_SUCCESS_VIEW = "account/updateAccountSuccess";

    /**
     * Static but not final, so it can be reassigned. The two constants above are private and
     * reached only through the protected getters.
     */
    protected static String ACCOUNT_UPDATE_REDIRECT_URL = "redirect:/account/customer";

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerFormService")
    protected UpdateCustomerService updateCustomerService;

    /**
     * Fills the passed-in form in place from the current customer, overwriting any values bound
     * from the request, and exposes it as result.
     */
    public String viewUpdateAccount(HttpServletRequest request, ModelAndView model, CustomerUpdateForm form) {
        Customer customer = CustomerState.getCustomer();
        initUpdateAccountForm(form, customer);

        model.getModel().put("result", form);

        return getAccountUpdateView();
    }

    public String processUpdateAccount(HttpServletRequest request, ModelAndView model,
            @ModelAttribute("customerUpdateForm") CustomerUpdateForm form, BindingResult errors, RedirectAttributes redirectAttributes) throws ServiceException {

        Customer customer = CustomerState.getCustomer();
        // Any non-null value of the _blc_overrideCustomerId request attribute blocks the update,
        // the same as an anonymous customer.
        boolean overrideCustomer = request.getAttribute("_blc_overrideCustomerId") != null;
        if (customer.isAnonymous() || overrideCustomer) {
            // The error result is built locally and the service is never called, so nothing is
            // changed.
            CustomerUpdateResultDTO result = new CustomerUpdateResultDTO(new ErrorDTO(CustomerErrorType.CUSTOMER_NEED_LOGGED_IN));

            model.getModel().put("result", result);
            return getAccountUpdateView();
        }

        // initializeForm runs on the bound form before updateAccount reads it, so updateAccount
        // receives whatever initializeForm set up.
        updateCustomerService.initializeForm(request, form);
        CustomerUpdateResultDTO result = updateCustomerService.updateAccount(customer, form, errors);

        model.getModel().put("result", result);

        // Success goes to the success view. Any error returns the edit view with the error result
        // under result.
        if (! result.isError()) {
            return getAccountUpdateSuccessView();
        }

        return getAccountUpdateView();
    }

    /**
     * <p>Override this method to return a different view name if you would like to use a different template for
     * updating account.</p>
     *
     * @return ACCOUNT_UPDATE_VIEW
     */
    protected String getAccountUpdateView() {
        return ACCOUNT_UPDATE_VIEW;
    }

    /**
     * <p>Override this method to return a different view name if you would like to use a different template after
     * updating account.</p>
     *
     * @return ACCOUNT_UPDATE_SUCCESS_VIEW
     */
    protected String getAccountUpdateSuccessView() {
        return ACCOUNT_UPDATE_SUCCESS_VIEW;
    }

    /**
     * Copies the profile fields and agreement lists onto the form and returns the same instance.
     * The caller relies on the change to the form, not on the return value.
     */
    private CustomerUpdateForm initUpdateAccountForm (CustomerUpdateForm form, Customer customer) {
        form.setUsername(customer.getUsername());
        form.setFirstName(customer.getFirstName());
        form.setLastName(customer.getLastName());
        form.setPhoneNumber(customer.getPhoneNumber());
        form.setGender(customer.getGender());
        form.setBirthDay(customer.getBirthDay());
        form.setEmailAddress(customer.getEmailAddress());
        form.setAgreements(updateCustomerService.getCustomerAgreements(customer));
        form.setReceiveAgreements(updateCustomerService.getCustomerReceiveAgreements(customer));
        return form;
    }

    /**
     * Returns the redirect string for the customer account page.
     */
    public String getAccountRedirectView() {
        return ACCOUNT_UPDATE_REDIRECT_URL;
    }
}
