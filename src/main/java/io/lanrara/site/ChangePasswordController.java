/*
 * Maps the account password pages onto the platform's BroadleafChangePasswordController. Each
 * handler builds a fresh ModelAndView and passes it to the inherited method of matching purpose.
 * The first two handlers set the String that method returns as the view name. Only the extend
 * action reads the current customer, from CustomerState.
 */
package io.lanrara.site;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.web.controller.account.BroadleafChangePasswordController;
import org.dalnovan.core.web.controller.account.ChangePasswordForm;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class ChangePasswordController extends BroadleafChangePasswordController {

    @GetMapping("/account/password")
    public ModelAndView changePassword(HttpServletRequest request, @ModelAttribute("changePasswordForm") ChangePasswordForm form) {
        ModelAndView model = new ModelAndView();
        model.setViewName(viewChangePassword(request, model));
        return model;
    }

    /**
     * BindingResult must be declared directly after the form parameter, as Spring requires, or the
     * handler cannot receive the binding errors.
     */
    @PostMapping("/account/password")
    public ModelAndView processChangePassword(HttpServletRequest request, @ModelAttribute("changePasswordForm") ChangePasswordForm form,
            BindingResult bindingResult, RedirectAttributes redirectAttributes) throws ServiceException {
        ModelAndView model = new ModelAndView();
        // This five-argument call resolves to the inherited overload, not back to this
        // four-argument method.
        model.setViewName(processChangePassword(request, model, form, bindingResult, redirectAttributes));
        return model;
    }

    @PostMapping("/account/password/extend")
    public ModelAndView extendPassword(HttpServletRequest request, HttpServletResponse response) {
        // Here the inherited method returns the complete ModelAndView, so no view name is set
        // locally.
        return processExtendPassword(request, response, new ModelAndView(), CustomerState.getCustomer());
    }
}
