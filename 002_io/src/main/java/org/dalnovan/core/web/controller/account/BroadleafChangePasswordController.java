package org.dalnovan.core.web.controller.account;

import io.lanrara.profile.core.domain.CustomerPasswordHistory;
import io.lanrara.profile.core.service.CustomerPasswordService;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.core.service.type.ChangePasswordType;

import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Base password controller. View names and the message come from getters that subclasses can
 * override.
 */
public class BroadleafChangePasswordController extends BroadleafAbstractController {

    protected static String changePasswordView = "account/changePassword";
    protected static String changePasswordSuccessView = "account/changePasswordSuccess";
    protected static String changePasswordRedirect = "redirect:/account/password";

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerPasswordService")
    protected CustomerPasswordService customerPasswordService;

    protected String passwordChangedMessage = "Password successfully changed";

    public String viewChangePassword(HttpServletRequest request, ModelAndView model) {
        return getChangePasswordView();
    }

    public String processChangePassword(HttpServletRequest request, ModelAndView model,
            ChangePasswordForm form, BindingResult bindingResult, RedirectAttributes redirectAttributes) throws ServiceException {

        // Uses the logged-in customer's username together with the three form values. This method
        // does not itself check that the new password matches its confirmation.
        PasswordChange passwordChange = new PasswordChange(CustomerState.getCustomer().getUsername(), form.getCurrentPassword(), form.getNewPassword(), form.getNewPasswordConfirm());

        // The service reports its outcome in the returned DTO; the error flag on that DTO picks
        // the view below.
        PasswordChangeResultDTO result = customerPasswordService.changePassword(ChangePasswordType.CHANGE, CustomerState.getCustomer(), passwordChange, bindingResult);

        // The result is stored under "result" whether the change succeeds or fails, so both views
        // can read it.
        model.getModel().put("result", result);

        if (! result.isError()) {
            // The success view is rendered directly, with no redirect.
            return getChangePasswordSuccessView();
        }

        return getChangePasswordView();

    }

    /**
     * Always answers through the JSON view. "result" starts false and becomes true only for a
     * non-anonymous, active customer that has a password history record.
     */
    public ModelAndView processExtendPassword (HttpServletRequest request, HttpServletResponse response, ModelAndView model, Customer customer) {
        model.getModel().put("result", false);

        if (customer != null && ! customer.isAnonymous() && customer.isActiveUser()) {
            CustomerPasswordHistory history = customerPasswordService.findCustomerPasswordHistory(customer);
            if (history != null) {
                // 비밀번호 유효기간 연장을 위해서 사용일시를 현재 일시로 업데이트
                history.setUpdatedAt(LocalDateTime.now());
                // Without this save, the new timestamp set above would not be stored.
                customerPasswordService.saveCustomerPasswordHistory(history);
                model.getModel().put("result", true);
            }
        }

        model.setViewName("jsonViewResolver");
        return model;
    }

    /**
     * <p>Override this method to return a different view name if you would like to use a different template for
     * changing passwords.</p>
     */
    public String getChangePasswordView() {
        return changePasswordView;
    }

    /**
     * <p>Override this method to return a different view name if you would like to use a different template after
     * changing passwords.</p>
     */
    public String getChangePasswordSuccessView() {
        return changePasswordSuccessView;
    }

    /**
     * <p>Override this method to return a redirect string if you would like to redirect to a different page after
     * changing passwords.</p>
     */
    public String getChangePasswordRedirect() {
        return changePasswordRedirect;
    }

    /**
     * <p>Override this method to configure the message displayed when a password change succeeds.</p>
     */
    public String getPasswordChangedMessage() {
        return passwordChangedMessage;
    }

}
