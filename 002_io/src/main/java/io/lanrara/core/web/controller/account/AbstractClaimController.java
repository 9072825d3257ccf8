/*
 * Base for account controllers that run a claim. performClaimProcess hands the request DTO to the
 * order management service, puts whatever it returns into the model under "result" and returns the
 * result view name. The view name comes from an overridable getter backed by a static field.
 * setViewAndReturn sets a view on the given model and returns that same object.
 */
package io.lanrara.core.web.controller.account;

import io.lanrara.core.order.service.OrderManagementService;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.core.web.controller.account.AbstractAccountController;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.web.servlet.ModelAndView;

/**
 * Runs a claim's process and answers with its result in the model under "result".
 */
public abstract class AbstractClaimController extends AbstractAccountController {

    /**
     * Static and not final, so it is shared by every subclass; a subclass that needs another view
     * overrides the getter.
     */
    protected static String performClaimProcessResultView = "account/claimResult";

    @Resource(name = "rcmOrderManagementService")
    protected OrderManagementService orderManagementService;

    public String performClaimProcess(HttpServletRequest request, HttpServletResponse response, ModelAndView model,
            ClaimRequestDTO claimRequestDTO, Customer customer) throws Exception {
        model.getModel().put("result", orderManagementService.performClaimProcess(claimRequestDTO));
        return getPerformClaimProcessResultView();
    }

    public String getPerformClaimProcessResultView() {
        return performClaimProcessResultView;
    }

    public ModelAndView setViewAndReturn(HttpServletRequest request, ModelAndView model, String view) {
        model.setViewName(view);
        return model;
    }
}
