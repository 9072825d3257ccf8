/*
 * Adds an optional ProviderSignInUtils bean to the registration controller, along with public
 * overloads of register and processRegister that take the servlet request and response. Whatever
 * the form holds, both overloads return the registration view name from the superclass, and
 * neither calls the protected registration steps.
 */
package org.dalnovan.core.web.controller.account;

import io.lanrara.profile.core.service.dto.CustomerRegisterForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.core.web.controller.authentication.BroadleafRegisterController;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.social.connect.web.ProviderSignInUtils;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.ModelAndView;

public class BroadleafSocialRegisterController extends BroadleafRegisterController {

    /**
     * Because required is false, the context can start without a ProviderSignInUtils bean, and
     * this field stays null in that case.
     */
    @Autowired(required = false)
    protected ProviderSignInUtils providerSignInUtils;

    public String register(CustomerRegisterForm customerRegisterForm, HttpServletRequest request, HttpServletResponse response) {
        ModelAndView model = new ModelAndView();
        model.getModel().put("result", customerRegisterForm);
        return getRegisterView();
    }

    public String processRegister(CustomerRegisterForm customerRegisterForm, BindingResult errors, HttpServletRequest request, HttpServletResponse response, Model model) throws ServiceException, PricingException {
        return getRegisterView();
    }

}
