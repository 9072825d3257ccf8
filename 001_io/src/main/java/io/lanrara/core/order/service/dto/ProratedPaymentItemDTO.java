package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

/**
 * An item's share of one payment type, with that payment's proportion of the order.
 */
@Getter
@Setter
public class ProratedPaymentItemDTO implements Serializable {
    protected PaymentType paymentType;
    protected Long orderPaymentId;
    protected Money amount;
    protected Double rate;

    public ProratedPaymentItemDTO(PaymentType paymentType, Long orderPaymentId, Money amount, Double rate) {
        this.paymentType = paymentType;
        this.orderPaymentId = orderPaymentId;
        this.amount = amount;
        this.rate = rate;
    }
}
