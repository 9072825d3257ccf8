/*
 * Registration pages and duplicate checks, built on AbstractRegisterCustomer. The two overrides
 * give the base class its view names. The handlers pass the bound CustomerRegisterForm and the
 * current customer to inherited methods and choose a view from the returned result.
 */
package io.lanrara.site;

import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.CustomerRegisterResultDTO;
import io.lanrara.profile.core.service.dto.EmailAddressCheckResultDTO;
import io.lanrara.profile.core.service.dto.UsernameCheckResultDTO;
import io.lanrara.profile.web.controller.AbstractRegisterCustomer;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RegisterController extends AbstractRegisterCustomer {

    @Override
    protected String getRegisterView() {
        return "authentication/createAccount";
    }

    @Override
    protected String getRegisterSuccessView() {
        return "authentication/createAccountSuccess";
    }

    @GetMapping("/register")
    public String registerForm(HttpServletRequest request, @ModelAttribute("customerRegisterForm") CustomerRegisterForm form) {
        // The value returned by the inherited register call is ignored; this handler always shows
        // the register view.
        register(request, form);
        return getRegisterView();
    }

    @PostMapping("/register")
    public String processRegister(HttpServletRequest request, Model model,
            @ModelAttribute("customerRegisterForm") CustomerRegisterForm form, BindingResult errors) {
        Customer customer = CustomerState.getCustomer();
        // The customer is read once and used both for processing and for choosing the error view,
        // so both steps see the same object.
        CustomerRegisterResultDTO result = processRegister(request, customer, form, errors);
        model.addAttribute("result", result);
        if (result.isError()) {
            // a signed-in customer (already registered) keeps the account
            return customer.isAnonymous() ? failSafeAnonymousCustomer(customer) : getRegisterView();
        }
        // On success, the inherited method builds the redirect from the form.
        return getRegisterSuccessRedirect(form);
    }

    @GetMapping("/register/username")
    @ResponseBody
    public UsernameCheckResultDTO checkUsername(@RequestParam String username) {
        return getCheckDuplicateUsername(username);
    }

    @GetMapping("/register/email")
    @ResponseBody
    public EmailAddressCheckResultDTO checkEmailAddress(@RequestParam String emailAddress) {
        return getCheckDuplicateEmailAddress(emailAddress);
    }
}
