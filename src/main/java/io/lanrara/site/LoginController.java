/*
 * Serves the sign-in page, the forgot-password steps and the reset-by-link steps, delegating each
 * to AbstractLoginController. Two endpoints answer with JSON: the forgot-password lookup and the
 * password-change-url request. The encoded-URL GET and the reset POST render pages and read the
 * current customer from CustomerState.
 */
package io.lanrara.site;

import io.lanrara.common.auth.service.dto.RequestAuthResultDTO;
import io.lanrara.profile.core.service.dto.ForgotPasswordForm;
import io.lanrara.profile.core.service.dto.ForgotPasswordListDTO;
import io.lanrara.profile.core.service.dto.PasswordChangeRequestForm;
import io.lanrara.profile.core.service.dto.PasswordChangeRequestResultDTO;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.web.controller.AbstractLoginController;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.core.web.controller.account.ResetPasswordForm;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The sign-in form (posted to Spring Security's /login), forgot password and reset by link.
 */
@Controller
public class LoginController extends AbstractLoginController {

    @GetMapping("/login")
    public String login(HttpServletRequest request, Model model) {
        // successUrl comes from the inherited getLoginSuccessUrl, called with null as its second
        // argument, and is handed to the view.
        model.addAttribute("successUrl", getLoginSuccessUrl(request, null));
        return "authentication/login";
    }

    @PostMapping("/login/forgot-password")
    @ResponseBody
    public ForgotPasswordListDTO forgotPassword(ForgotPasswordForm form) {
        return findCustomers(form);
    }

    @PostMapping("/login/password-change-url")
    @ResponseBody
    public PasswordChangeRequestResultDTO passwordChangeUrl(PasswordChangeRequestForm form) {
        return requestPasswordChangeUrl(form);
    }

    @GetMapping("/login/password-change/{encodedUrl}")
    public String passwordChange(@PathVariable String encodedUrl, Model model) {
        RequestAuthResultDTO result = processPasswordChangeUrl(encodedUrl);
        model.addAttribute("result", result);
        // The reset form is added only on success. The username is read from CustomerState only
        // after processPasswordChangeUrl has run; on error, the same view receives just the
        // result.
        if (!result.isError()) {
            model.addAttribute("resetPasswordForm", initResetPasswordForm(CustomerState.getCustomer().getUsername(), encodedUrl));
        }
        return "authentication/resetPassword";
    }

    @PostMapping("/login/reset-password")
    public String resetPassword(@ModelAttribute("resetPasswordForm") ResetPasswordForm form, BindingResult errors, Model model) {
        PasswordChangeResultDTO result = processResetPassword(form, CustomerState.getCustomer(), errors);
        model.addAttribute("result", result);
        // Both outcomes keep the result in the model. An error re-renders the reset page, and
        // success switches to the success page.
        return result.isError() ? "authentication/resetPassword" : "authentication/resetPasswordSuccess";
    }
}
