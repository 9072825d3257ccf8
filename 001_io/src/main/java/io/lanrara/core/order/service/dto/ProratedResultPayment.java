/*
 * Holds one payment type with the amount refunded to it; ProratedResult adds these amounts into
 * its total.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;

@Getter
@Setter
@AllArgsConstructor
public class ProratedResultPayment implements Serializable {
    protected PaymentType paymentType;
    protected Money amount;
}
