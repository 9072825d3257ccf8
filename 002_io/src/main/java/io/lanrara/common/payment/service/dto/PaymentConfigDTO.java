package io.lanrara.common.payment.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.payment.PaymentType;

/**
 * A payment method the checkout offers, and whether this order may use it.
 */
@Getter
@Setter
public class PaymentConfigDTO implements Serializable {

    protected PaymentType paymentType;
    protected boolean usable = true;

    public PaymentConfigDTO(PaymentType paymentType) {
        this.paymentType = paymentType;
    }
}
