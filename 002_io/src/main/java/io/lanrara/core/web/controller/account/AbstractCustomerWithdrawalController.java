/*
 * Holds the base logic for a logged-in customer closing their account: show the form, validate the
 * submitted reason, call the withdrawal service, then log out and end the session.
 * processCustomerWithdrawal returns a view name. That is the form view again after validation
 * errors or a service failure, and a redirect to the site root on success. View names come from
 * overridable getters over static fields. The handler methods carry no request mappings here, so a
 * subclass has to map them.
 */
package io.lanrara.core.web.controller.account;

import io.lanrara.core.web.controller.account.validator.CustomerWithdrawalValidator;
import io.lanrara.profile.core.service.CustomerWithdrawalService;
import io.lanrara.profile.core.service.extension.CustomerExtensionManager;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.dalnovan.profile.web.core.service.login.LoginService;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class AbstractCustomerWithdrawalController extends BroadleafAbstractController {

	@Resource(name = "blLoginService")
    protected LoginService loginService;

    @Resource(name = "rcmCustomerWithdrawalService")
    protected CustomerWithdrawalService customerWithdrawalService;

    @Resource(name = "rcmCustomerExtensionManager")
    protected CustomerExtensionManager extensionManager;

    @Resource(name = "rcmCustomerWithdrawalValidator")
    protected CustomerWithdrawalValidator customerWithdrawalValidator;

    protected static String withdrawalView = "account/withdraw";
    protected static String withdrawalResultView = "account/withdrawResult";
    protected static String ERROR_WITHDRAWAL_NEED_LOGIN = "platform.message.site.account.error.withdrawal.need.login";
    protected static String ERROR_DURING_WITHDRAWAL = "platform.message.site.account.error.during.withdrawal";

    /**
     * Returns only the form view name and adds nothing to the model.
     */
    public String viewCustomerWithdrawal(HttpServletRequest request, ModelAndView model) {
        return getCustomerWithdrawalView();
    }

    protected String processCustomerWithdrawal(HttpServletRequest request, ModelAndView model, CustomerWithdrawalForm form, BindingResult errors, RedirectAttributes ra) {
        Customer customer = CustomerState.getCustomer();
        // Fails the form when reason is null, empty or whitespace. reasonDetail is not checked, so
        // it may reach the service as null.
        customerWithdrawalValidator.validate(form, errors);
        if (!errors.hasErrors()) {
            String reason = form.getReason();
            String reasonDetail = form.getReasonDetail();
            try {
                customerWithdrawalService.withdrawCustomer(customer, reason, reasonDetail);
            } catch (Exception e) {
                // Any exception from the service lands here. Its message goes into the model as
                // "errorMsg" (the view is rendered directly), and the customer stays logged in.
                model.getModel().put("errorMsg", e.getMessage());
                return getCustomerWithdrawalView();
            }
            // Logout runs while the session is still valid. After invalidate(), the servlet API
            // throws IllegalStateException on any further attribute access through that session
            // object.
            loginService.logoutCustomer();
            request.getSession().invalidate();
            // Client-side redirect to the root, so a browser refresh does not resubmit the
            // withdrawal form.
            return "redirect:/";
        }

        // Validation errors stay in the BindingResult, and the form view is rendered directly
        // without calling the service.
        return getCustomerWithdrawalView();
    }

    public String getCustomerWithdrawalView(){
        return withdrawalView;
    }

    public String getCustomerWithdrawalResultView(){
        return withdrawalResultView;
    }

    /**
     * Returns the result page view and, like the view method, adds nothing to the model.
     */
    protected String resultCustomerWithdrawal(HttpServletRequest request, ModelAndView model) {
        return getCustomerWithdrawalResultView();
    }
}
