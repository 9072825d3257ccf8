package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

/**
 * One order payment's share of the order: its proportion of the prorated seed and the shipping and item
 * amounts prorated to it.
 */
@Getter
@Setter
public class ProratedOrderPaymentDTO implements Serializable {
    protected Long orderPaymentId;
    protected PaymentType paymentType;
    protected Money amount;
    protected Double proportion;
    protected Money proratedShippingCost = new Money();
    protected Money proratedItemAmount = new Money();

    public ProratedOrderPaymentDTO(Long orderPaymentId, PaymentType paymentType, Money amount) {
        this.orderPaymentId = orderPaymentId;
        this.paymentType = paymentType;
        this.amount = amount;
    }

    public ProratedOrderPaymentDTO withProportion(Double proportion) {
        this.proportion = proportion;
        return this;
    }
}
