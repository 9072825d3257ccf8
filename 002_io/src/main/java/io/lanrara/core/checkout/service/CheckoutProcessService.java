/*
 * Contract for the checkout steps that touch payments, credit balances and offers of an order.
 * Form problems come back in a BindingResult, and failures are raised as checkout, credit or
 * pricing exceptions, so callers must handle both the returned result and the checked exceptions.
 */
package io.lanrara.core.checkout.service;

import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.credit.exception.CreditOperationException;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.order.domain.PlacedOrder;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.validation.BindingResult;

public interface CheckoutProcessService {

    /**
     * Takes the caller's BindingResult and returns one, so callers should check the returned
     * result for rejected fields.
     */
    BindingResult processUnconfirmedPayment(Long orderId, PaymentForm form, BindingResult bindingResult) throws CheckoutOperationException;

    Money getBalance(PaymentType paymentType, Customer customer) throws CreditOperationException;

    /**
     * removalOrderPayments lists ids of the order's payments to drop.
     */
    void removeRedundantPayments(Order order, List<Long> removalOrderPayments) throws PricingException;

    CandidateOfferContext createCandidateOfferContext(PlacedOrder order) throws PricingException;
}
