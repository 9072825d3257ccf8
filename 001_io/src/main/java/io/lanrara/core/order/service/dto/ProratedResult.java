/*
 * Collects one item's refund split across payment types, keeping a running total that grows each
 * time a payment is appended.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * One item's prorated refund: its payments per type and their total.
 */
@Getter
@Setter
public class ProratedResult implements Serializable {
    protected Long fgiId;
    protected Money totalAmount = new Money();
    protected List<ProratedResultPayment> payments = new ArrayList<>();

    public ProratedResult(Long fgiId) {
        this.fgiId = fgiId;
    }

    /**
     * Appends the payment, adds its amount to totalAmount and returns this, so several payments
     * can be chained in one expression.
     */
    public ProratedResult addPayment(ProratedResultPayment payment) {
        payments.add(payment);
        totalAmount = totalAmount.add(payment.getAmount());
        return this;
    }
}
