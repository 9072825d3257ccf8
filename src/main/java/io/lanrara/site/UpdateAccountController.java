/*
 * Maps GET and POST on /account/customer to the inherited account-update methods, which get the
 * request, a fresh ModelAndView and the bound form and return a view name that is then set on that
 * ModelAndView. The POST path also passes the binding errors and redirect attributes, and lets a
 * ServiceException from the inherited processing propagate.
 */
package io.lanrara.site;

import io.lanrara.profile.core.service.dto.CustomerUpdateForm;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.web.controller.account.BroadleafUpdateAccountController;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * PasswordVerificationFilter stands in front of /account/customer (SiteAccountConfig).
 */
@Controller
public class UpdateAccountController extends BroadleafUpdateAccountController {

    /**
     * The inherited viewUpdateAccount may fill the ModelAndView it is handed, so the model is
     * created first and the returned name is set on that same object.
     */
    @GetMapping("/account/customer")
    public ModelAndView updateAccount(HttpServletRequest request, @ModelAttribute("customerUpdateForm") CustomerUpdateForm form) {
        ModelAndView model = new ModelAndView();
        model.setViewName(viewUpdateAccount(request, model, form));
        return model;
    }

    @PostMapping("/account/customer")
    public ModelAndView processUpdateAccount(HttpServletRequest request, @ModelAttribute("customerUpdateForm") CustomerUpdateForm form,
            BindingResult errors, RedirectAttributes redirectAttributes) throws ServiceException {
        ModelAndView model = new ModelAndView();
        // The five-argument call resolves to the inherited overload that takes the ModelAndView,
        // not to this four-argument handler, so there is no recursion.
        model.setViewName(processUpdateAccount(request, model, form, errors, redirectAttributes));
        return model;
    }
}
