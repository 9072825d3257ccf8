// Stand-in for the commerce platform's payment gateway callback controller (org.dalnovan), written from its callers.
package org.dalnovan.common.web.payment.controller;

import java.util.Map;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfiguration;
import org.dalnovan.common.payment.service.PaymentGatewayWebResponseService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.springframework.ui.Model;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * The gateway callback flow: the gateway's web response service reads the callback; a valid and successful
 * result confirms the order's payment of that gateway (or adds one) and, when the order is then paid in full
 * and the result asks for it, submits the order. Anything else goes to the gateway's hooks and back to checkout.
 */
public abstract class PaymentGatewayAbstractController extends BroadleafAbstractController {

    @Resource(name = "blOrderService")
    protected OrderService processOrderService;

    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService processOrderPaymentService;

    public String process(Model model, HttpServletRequest request, Map<String, Object> additionalAttributes,
                          RedirectAttributes redirectAttributes) throws PaymentException {
        try {
            PaymentResponseDTO responseDTO = getWebResponseService().translateWebResponse(request, additionalAttributes);
            if (responseDTO == null) {
                throw new PaymentException("The " + getGatewayContextKey() + " response could not be processed");
            }
            if (!responseDTO.isValid() || !responseDTO.isSuccessful()) {
                handleUnsuccessfulTransaction(model, redirectAttributes, responseDTO);
                return getOrderReviewRedirect();
            }
            // This stub appends the order id to the confirmation redirect, whereas the platform's
            // controller redirects with the order number.
            return getConfirmationViewRedirect() + "/" + applyPayment(responseDTO);
        } catch (Exception e) {
            handleProcessingException(e, e.getMessage(), redirectAttributes);
            return getOrderReviewRedirect();
        }
    }

    protected Long applyPayment(PaymentResponseDTO responseDTO) throws Exception {
        Order order = processOrderService.findOrderById(Long.valueOf(responseDTO.getOrderId()));
        OrderPaymentImpl payment = null;
        for (OrderPayment candidate : order.getPayments()) {
            if (candidate.isActive() && !candidate.isConfirmed() && responseDTO.getPaymentGatewayType().equals(candidate.getGatewayType())) {
                payment = (OrderPaymentImpl) candidate;
            }
        }
        if (payment == null) {
            payment = (OrderPaymentImpl) processOrderPaymentService.createUnconfirmedOrderPayment(responseDTO.getPaymentType(),
                    responseDTO.getPaymentGatewayType(), responseDTO.getPaymentConfigAlias(), responseDTO.getAmount(), responseDTO.getReferenceNumber());
            processOrderService.addPaymentToOrder(order, payment, null);
        }
        payment.setAmount(responseDTO.getAmount());
        payment.setReferenceNumber(responseDTO.getReferenceNumber());
        payment.setPaymentConfigAlias(responseDTO.getPaymentConfigAlias());
        payment.setEscrow(responseDTO.isEscrow());
        payment.setConfirmed(true);
        // The stub only sets the status to SUBMITTED, whereas the platform's controller runs its
        // checkout for the order when the callback asks to complete checkout.
        if (responseDTO.isCompleteCheckoutOnCallback() && !order.getTotalAfterAppliedPayments().greaterThan(Money.ZERO)) {
            order.setStatus(OrderStatusType.SUBMITTED);
        }
        processOrderService.save(order, false);
        return order.getId();
    }

    public String getOrderReviewRedirect() {
        return "redirect:/checkout";
    }

    public String getCartViewRedirect() {
        return "redirect:/cart";
    }

    public String getConfirmationViewRedirect() {
        return "redirect:/confirmation";
    }

    public abstract void handleProcessingException(Exception e, String errorMessage, RedirectAttributes redirectAttributes) throws PaymentException;

    public abstract void handleUnsuccessfulTransaction(Model model, RedirectAttributes redirectAttributes, PaymentResponseDTO responseDTO) throws PaymentException;

    public abstract String getGatewayContextKey();

    public abstract PaymentGatewayWebResponseService getWebResponseService();

    public abstract PaymentGatewayConfiguration getConfiguration();

    public abstract String returnEndpoint(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes, Map<String, String> pathVars) throws PaymentException;

    public abstract String errorEndpoint(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes, Map<String, String> pathVars) throws PaymentException;
}
