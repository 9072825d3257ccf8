/*
 * Holds one fulfillment group item's totals and its prorated share of each payment. addPayment
 * keys each share by payment type code, and estimateRefund walks these shares to find each type's
 * remaining amount.
 */
package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * One fulfillment group item's amounts and its share of each payment type, keyed by payment type.
 */
@Getter
public class ProratedPaymentDTO implements Serializable {
    protected Long fulfillmentGroupItemId;
    protected Money totalItemAmount;
    protected Money totalItemTaxableAmount;
    protected Double rate;
    protected Map<String, ProratedPaymentItemDTO> payments = new LinkedHashMap<>();

    public ProratedPaymentDTO(Long fulfillmentGroupItemId, Money totalItemAmount, Money totalItemTaxableAmount, Double rate) {
        this.fulfillmentGroupItemId = fulfillmentGroupItemId;
        this.totalItemAmount = totalItemAmount;
        this.totalItemTaxableAmount = totalItemTaxableAmount;
        this.rate = rate;
    }

    public void addPayment(ProratedPaymentItemDTO payment) {
        // A second share of the same payment type replaces the first, leaving one entry per type
        // in insertion order.
        payments.put(payment.getPaymentType().getType(), payment);
    }
}
