/*
 * Extension points for an order's payment step: validating unconfirmed payments, checking a credit
 * balance, and validating an internal credit payment for an amount. Errors go into a BindingResult
 * that is either passed in or handed back through the result holder, and each point returns a
 * status.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.credit.domain.dto.CreditDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.springframework.validation.BindingResult;

public interface CheckoutPaymentExtensionHandler extends ExtensionHandler {

    ExtensionResultStatusType validateUnconfirmedOrderPayment(Long orderId, BindingResult bindingResult);

    /**
     * The credit found is handed back through erh as a CreditDTO.
     */
    ExtensionResultStatusType checkBalanceIfNeeded(Long orderId, PaymentForm form, BindingResult bindingResult,
                                                   ExtensionResultHolder<CreditDTO> erh);

    ExtensionResultStatusType validateInternalCreditPaymentRequest(Long orderId, PaymentForm form, Money amount,
                                                                   ExtensionResultHolder<BindingResult> erh);
}
