/*
 * Exposes the customer withdrawal flow at /account/withdraw and /account/withdraw/result by
 * delegating to the inherited view, process and result methods. Only the POST builds a
 * ModelAndView for the inherited method to fill. The two GETs pass null in the model position and
 * return the inherited view name as a plain String.
 */
package io.lanrara.site;

import io.lanrara.core.web.controller.account.AbstractCustomerWithdrawalController;
import io.lanrara.core.web.controller.account.CustomerWithdrawalForm;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class WithdrawalController extends AbstractCustomerWithdrawalController {

    /**
     * Null goes in the model position, so the inherited method gets no model from this handler;
     * Spring still adds the bound form to the request model under "customerWithdrawalForm".
     */
    @GetMapping("/account/withdraw")
    public String withdraw(HttpServletRequest request, @ModelAttribute("customerWithdrawalForm") CustomerWithdrawalForm form) {
        return viewCustomerWithdrawal(request, null);
    }

    @PostMapping("/account/withdraw")
    public ModelAndView processWithdraw(HttpServletRequest request, @ModelAttribute("customerWithdrawalForm") CustomerWithdrawalForm form,
            BindingResult errors, RedirectAttributes ra) {
        ModelAndView model = new ModelAndView();
        // The process step may add to the model it is handed, and the view name it returns is set
        // on that model.
        model.setViewName(processCustomerWithdrawal(request, model, form, errors, ra));
        return model;
    }

    @GetMapping("/account/withdraw/result")
    public String withdrawResult(HttpServletRequest request) {
        // Null goes in the model position here too; the page is built from the request alone.
        return resultCustomerWithdrawal(request, null);
    }
}
