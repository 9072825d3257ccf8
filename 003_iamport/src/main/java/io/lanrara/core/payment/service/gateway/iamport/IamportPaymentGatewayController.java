/*
 * Spring MVC controller for the gateway's return traffic after off-site checkout. The alias-based
 * callback hands the request to the shared process flow of PaymentGatewayAbstractController with
 * the alias attached. The two deprecated redirect paths instead check the imp_success parameter
 * themselves and send the browser either to the order review page or back to the cart with error
 * attributes. The base class calls back into the override hooks: handleUnsuccessfulTransaction
 * builds a reversal request from an invalid response, and getWebResponseService and
 * getConfiguration expose the injected configuration beans to the shared flow.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfiguration;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.payment.service.PaymentGatewayWebResponseService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.common.web.payment.controller.PaymentGatewayAbstractController;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.service.OrderToPaymentRequestDTOService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class IamportPaymentGatewayController extends PaymentGatewayAbstractController {

    /**
     * Used as the shipping and tax totals of the reversal request, which takes totals as strings.
     */
    public static final String ZERO_TOTAL = "0";

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    /**
     * Handed to the base class through getConfiguration.
     */
    @Resource(name = "rcmIamportPaymentGatewayConfiguration")
    protected PaymentGatewayConfiguration configuration;

    /**
     * Supplies the transaction service used for reversals and the web response service returned to
     * the base class.
     */
    @Resource(name = "rcmIamportPaymentConfigurationService")
    protected PaymentGatewayConfigurationService configurationService;

    /**
     * With required = false, startup does not fail when no such bean exists, and the field is then
     * left null.
     */
    @Autowired(required = false)
    @Qualifier("blPaymentGatewayConfigurationServiceProvider")
    protected PaymentGatewayConfigurationServiceProvider paymentConfigurationServiceProvider;

    @Autowired
    protected OrderToPaymentRequestDTOService orderToPaymentRequestService;

    /**
     * Called by the payment gateway after the customer has completed the off-site checkout.
     *
     * @param model
     * @param request
     * @param paymentConfigAlias
     * @param redirectAttributes
     * @return return the view for a successful or unsuccessful checkout
     */
    @RequestMapping("/checkout/iamport-callback-internal/{paymentConfigAlias}")
    public String processMultipleGateway(Model model,
                                         HttpServletRequest request,
                                         @PathVariable(value = "paymentConfigAlias") String paymentConfigAlias,
                                         RedirectAttributes redirectAttributes) throws PaymentException {
        // The path alias travels into the shared process flow under the key "alias", so each
        // configured alias gets its own callback URL.
        final Map<String, Object> additionalAttributes = new HashMap<>();
        additionalAttributes.put("alias", paymentConfigAlias);
        return super.process(model, request, additionalAttributes, redirectAttributes);
    }

    /**
     * Called by the payment gateway after the customer has completed the off-site checkout.
     *
     * @param model
     * @param request
     * @param redirectAttributes
     * @return return the view for a successful or unsuccessful checkout
     * @throws PaymentException
     */
    @RequestMapping("/checkout/iamport-callback")
    @Deprecated
    public String redirectProcessTemporary(Model model,
                                           HttpServletRequest request,
                                           RedirectAttributes redirectAttributes) throws PaymentException {
        // The older callback path runs exactly the same validation and redirect as the redirect
        // endpoint.
        return redirectProcess(model, request, redirectAttributes);
    }

    /**
     * Called by the payment gateway after the customer has completed the off-site checkout.
     *
     * @param model
     * @param request
     * @param redirectAttributes
     * @return return the view for a successful or unsuccessful checkout
     * @throws PaymentException
     */
    @RequestMapping("/checkout/iamport-redirect")
    @Deprecated
    public String redirectProcess(Model model,
                                  HttpServletRequest request,
                                  RedirectAttributes redirectAttributes) throws PaymentException {
        // A failed gateway result goes back to the cart, and the order review page is skipped.
        if (!validate(request)) {
            return validateErrorRedirect(request, redirectAttributes);
        }
        // With orderId=123 this gives getOrderReviewRedirect() + "/123". An absent orderId is
        // concatenated as the text null.
        return getOrderReviewRedirect() + "/" + request.getParameter("orderId");
    }

    protected boolean validate(HttpServletRequest request) {
        // A missing imp_success counts as success, because the default "true" is substituted. For
        // example, no parameter gives true and imp_success=false gives false.
        String impSuccess = StringUtils.defaultString(request.getParameter("imp_success"), Boolean.TRUE.toString());
        // BooleanUtils.toBoolean accepts values such as "true", "yes" or "on" in any case. Any
        // other value, including "false", counts as failure.
        return BooleanUtils.toBoolean(impSuccess);
    }

    protected String validateErrorRedirect(HttpServletRequest request, RedirectAttributes redirectAttributes) {
        // These redirect attributes become query parameters on the cart redirect, so the cart page
        // can show the gateway's error_msg.
        redirectAttributes.addAttribute("result", false);
        redirectAttributes.addAttribute("errorMsg", request.getParameter("error_msg"));
        // A blank or missing orderId is left off the redirect rather than being sent empty.
        if (StringUtils.isNotBlank(request.getParameter("orderId"))) {
            redirectAttributes.addAttribute("orderId", request.getParameter("orderId"));
        }
        return getCartViewRedirect();
    }

    @Override
    public void handleProcessingException(Exception e, String errorMessage, RedirectAttributes redirectAttributes) throws PaymentException {
    }

    @Override
    public void handleUnsuccessfulTransaction(Model model, RedirectAttributes redirectAttributes, PaymentResponseDTO responseDTO) throws PaymentException {
        // Only responses flagged invalid are reversed. A valid response that was still
        // unsuccessful is left untouched here.
        if (!responseDTO.isValid()) {
            // The response amount becomes both the transaction total and the subtotal, with
            // shipping and tax at zero. An amount of 15000 gives "15000" for both, since
            // toPlainString never uses exponent notation.
            PaymentRequestDTO requestDTO = new PaymentRequestDTO()
                .withTransactionTotal(responseDTO.getAmount().getAmount().toPlainString())
                .withOrderSubtotal(responseDTO.getAmount().getAmount().toPlainString())
                .withShippingTotal(ZERO_TOTAL)
                .withTaxTotal(ZERO_TOTAL)
                .withOrderId(responseDTO.getOrderId())
                .withPaymentConfigAlias(responseDTO.getPaymentConfigAlias())
                .withReferenceNumber(responseDTO.getReferenceNumber())
                .withPaymentType(responseDTO.getPaymentType());
            // Reverses the authorization through the alias's transaction service, using the
            // response's reference number to identify the payment.
            configurationService.getTransactionService().reverseAuthorize(requestDTO);
        }
    }

    @Override
    public String getGatewayContextKey() {
        // The base flow uses this context key to tell this gateway apart from the others.
        return PaymentGatewayType.IAMPORT.getContextPath();
    }

    @Override
    public PaymentGatewayWebResponseService getWebResponseService() {
        return configurationService.getWebResponseService();
    }

    @Override
    public PaymentGatewayConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public String returnEndpoint(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes, Map<String, String> pathVars) throws PaymentException {
        return null;
    }

    @Override
    public String errorEndpoint(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes, Map<String, String> pathVars) throws PaymentException {
        return null;
    }

}
