/*
 * Splits a requested refund across order items and then across each item's payments, recording the
 * pieces and their running totals. A ProratedRate is filled with every item's amount first, and
 * that fixes each item's share of the summed subtotal. The result object is then built with the
 * requested total and that rate. Each call to addOriginProratedPayment turns one item's payment
 * breakdown into per-payment refund amounts, which addProratedResultPayment files per item and per
 * payment type while growing the refund total. Shipping can be added on top, and
 * reCalculateRefundTotal rebuilds the total from the stored results.
 */
package io.lanrara.core.order.service.dto;

import io.lanrara.common.util.StringUtil;
import io.lanrara.common.util.dto.ModifierValueDTO;

import java.io.Serializable;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;

/**
 * Hold Prorated Refund Calculation Result
 */
public class CalculatedProratedRefundTotal implements Serializable {
    protected Money requestedRefundTotal;
    protected ProratedRate proratedRate;
    /**
     * Holds the refund pieces produced so far for each item id, and is filled only through
     * addProratedResultPayment.
     */
    protected Map<Long, ProratedResult> results = new HashMap<>();
    protected Money calculatedRefundTotal = new Money();
    protected Money addedShippingCost = new Money();
    /**
     * Holds refund totals keyed by payment type string, summed across all items.
     */
    protected Map<String, Money> totalTypedRefundAmounts = new HashMap<>();
    protected Map<Long, ProratedPaymentDTO> originProratedPayments = new HashMap<>();

    /**
     * The rate object is read later, so it should hold every item before the first
     * addOriginProratedPayment call.
     */
    public CalculatedProratedRefundTotal(Money requestedRefundTotal, ProratedRate proratedRate) {
        this.requestedRefundTotal = requestedRefundTotal;
        this.proratedRate = proratedRate;
    }

    public void addOriginProratedPayment(ProratedPaymentDTO proratedPaymentDTO) {
        originProratedPayments.put(proratedPaymentDTO.getFulfillmentGroupItemId(), proratedPaymentDTO);
        // An item id that the rate does not know yields a rate of zero.
        Double itemRate = this.proratedRate.getRate(proratedPaymentDTO.getFulfillmentGroupItemId());

        Money refundItemAmount = requestedRefundTotal.rate(itemRate);
        // The item's share is capped at its taxable amount.
        if (refundItemAmount.greaterThan(proratedPaymentDTO.getTotalItemTaxableAmount())) {
            refundItemAmount = proratedPaymentDTO.getTotalItemTaxableAmount();
        }
        Money addedProrated = new Money();
        for (Map.Entry<String, ProratedPaymentItemDTO> entry : proratedPaymentDTO.getPayments().entrySet()) {
            ProratedPaymentItemDTO paymentItem = entry.getValue();
            Double paymentItemRate = paymentItem.getRate();
            // Each payment gets its share of the item's refund, truncated and then capped at that
            // payment's amount. As a result, the sum over all payments can fall short of the
            // item's refund.
            Money refundPaymentItemAmount = refundItemAmount.rate(paymentItemRate).getTruncatedAmount();
            if (refundPaymentItemAmount.greaterThan(entry.getValue().getAmount())) {
                refundPaymentItemAmount = entry.getValue().getAmount();
            }
            addedProrated = addedProrated.add(refundPaymentItemAmount);
            ProratedResultPayment prp = new ProratedResultPayment(paymentItem.getPaymentType(), refundPaymentItemAmount);
            // Calling this method twice for the same item id replaces the stored origin but
            // appends the payments again, so results and totals count them twice.
            addProratedResultPayment(proratedPaymentDTO.getFulfillmentGroupItemId(), prp);
        }
    }

    private void addProratedResultPayment(Long fulfillmentGroupItemId, ProratedResultPayment prp) {
        if (results.containsKey(fulfillmentGroupItemId)) {
            results.get(fulfillmentGroupItemId).addPayment(prp);
        } else {
            ProratedResult result = new ProratedResult(fulfillmentGroupItemId);
            result.addPayment(prp);
            results.put(fulfillmentGroupItemId, result);
        }
        // Every piece feeds both the overall total and its type's bucket, which keeps the two in
        // step.
        calculatedRefundTotal = calculatedRefundTotal.add(prp.getAmount());
        String type = prp.getPaymentType().getType();
        if (totalTypedRefundAmounts.containsKey(type)) {
            totalTypedRefundAmounts.put(type, totalTypedRefundAmounts.get(type).add(prp.getAmount()));
        } else {
            totalTypedRefundAmounts.put(type, prp.getAmount());
        }
    }

    /**
     * Only the calculated parts are reset; addedShippingCost, originProratedPayments and the
     * requested total stay. Because proratedRate becomes null and addOriginProratedPayment reads
     * it, that method must not be called after this one.
     */
    public void clear() {
        totalTypedRefundAmounts.clear();
        calculatedRefundTotal = new Money();
        proratedRate = null;
        results.clear();
    }

    /**
     * Shipping is kept in its own field as well as in the total, so that reCalculateRefundTotal
     * can add it back when it rebuilds the total.
     */
    public void addShippingCostToRefundTotal(Money shippingCost) {
        this.addedShippingCost = this.addedShippingCost.add(shippingCost);
        this.calculatedRefundTotal = this.calculatedRefundTotal.add(shippingCost);
    }

    public void modifyProratedResults(String type, ModifierValueDTO modifier) {
        if (MapUtils.isNotEmpty(getResults())) {
            for (Map.Entry<Long, ProratedResult> result : getResults().entrySet()) {
                // modifiers are not applied to the payments yet
                for (ProratedResultPayment payment : result.getValue().getPayments()) {
                }
            }
        }
    }

    /**
     * Rebuilds the total from shipping plus each result's total amount. For example, shipping of 5
     * with results totalling 10 and 20 gives 35.
     */
    public void reCalculateRefundTotal() {
        this.calculatedRefundTotal = new Money().add(this.addedShippingCost);
        for (ProratedResult proratedResult : getResults().values()) {
            this.calculatedRefundTotal = this.calculatedRefundTotal.add(proratedResult.getTotalAmount());
        }
    }

    @Override
    public String toString() {
        return StringUtil.toJson(this);
    }

    public Money getRequestedRefundTotal() {
        return requestedRefundTotal;
    }

    public ProratedRate getProratedRate() {
        return proratedRate;
    }

    public Map<Long, ProratedResult> getResults() {
        return results;
    }

    public Money getCalculatedRefundTotal() {
        return calculatedRefundTotal;
    }

    public Money getAddedShippingCost() {
        return addedShippingCost;
    }

    public Map<String, Money> getTotalTypedRefundAmounts() {
        return totalTypedRefundAmounts;
    }

    public Map<Long, ProratedPaymentDTO> getOriginProratedPayments() {
        return originProratedPayments;
    }

    public static class ProratedRateItem {
        protected Long fulfillmentGroupItemId;
        protected Money itemAmount;
        protected Double rate;

        public ProratedRateItem(Long fulfillmentGroupItemId, Money itemTotal) {
            this.fulfillmentGroupItemId = fulfillmentGroupItemId;
            this.itemAmount = itemTotal;
        }

        /**
         * The rate is computed once, with scale 19 and ceiling rounding, against the subtotal
         * passed on the first call, and then cached. Later calls ignore their argument.
         */
        public Double getRate(Money itemSubTotal) {
            if (this.rate == null) {
                this.rate = itemAmount.getPercentage(itemSubTotal, 19, RoundingMode.CEILING);
            }
            return rate;
        }
    }

    public static class ProratedRate {
        protected Money itemSubTotal = new Money();
        protected Map<Long, Money> itemAmounts = new HashMap<>();
        protected Map<Long, ProratedRateItem> proratedRateItems = new HashMap<>();


        /**
         * Adding the same id twice replaces its rate item and amount but adds to the subtotal
         * twice. Adding an item after any rate has been read leaves the cached rates based on the
         * old subtotal.
         */
        public void addProratedItemAmount(Long fulfillmentGroupItemId, Money itemAmount) {
            proratedRateItems.put(fulfillmentGroupItemId, new ProratedRateItem(fulfillmentGroupItemId, itemAmount));
            itemAmounts.put(fulfillmentGroupItemId, itemAmount);
            itemSubTotal = itemSubTotal.add(itemAmount);
        }

        public Double getRate(Long fulfillmentGroupItemId) {
            return proratedRateItems.containsKey(fulfillmentGroupItemId)
                    ? proratedRateItems.get(fulfillmentGroupItemId).getRate(itemSubTotal)
                    : Double.valueOf(0D);
        }

        public Money getItemSubTotal() {
            return itemSubTotal;
        }

        public Map<Long, Money> getItemAmounts() {
            return itemAmounts;
        }

        public Map<Long, ProratedRateItem> getProratedRateItems() {
            return proratedRateItems;
        }
    }
}
