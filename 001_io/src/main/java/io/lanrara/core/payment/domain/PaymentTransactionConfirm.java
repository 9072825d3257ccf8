package io.lanrara.core.payment.domain;

import java.io.Serializable;

import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.core.payment.domain.OrderPayment;

/**
 * A confirmation sent to the payment gateway for a payment (escrow shipping, purchase confirmation) and its answer.
 */
public interface PaymentTransactionConfirm extends Serializable {

    OrderPayment getOrderPayment();

    void setOrderPayment(OrderPayment orderPayment);

    PaymentTransactionConfirmType getType();

    void setType(PaymentTransactionConfirmType type);

    boolean isSuccess();

    void setSuccess(boolean success);

    String getRawResponse();

    void setRawResponse(String rawResponse);
}
