/*
 * Splits a requested refund across fulfillment group items, then across each item's payment types.
 * ProratedRate first collects item amounts into a subtotal, and each ProratedRateItem works out
 * its share of that subtotal once and caches it. For each origin payment, the requested total is
 * scaled by the item's share and then by each payment item's rate. The resulting amounts are
 * grouped per item in results, summed into calculatedRefundTotal and summed per payment type. Add
 * every item amount to the ProratedRate before the first addOriginProratedPayment, because each
 * rate is fixed when it is first read.
 */
package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.ProratedPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;
import io.lanrara.core.order.service.dto.ProratedResult;
import io.lanrara.core.order.service.dto.ProratedResultPayment;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.dalnovan.common.money.Money;

public class CalculatedProratedRefundTotal {
    protected Money requestedRefundTotal;

    protected ProratedRate proratedRate;

    protected Map<Long, ProratedResult> results = new HashMap<>();

    protected Money calculatedRefundTotal = new Money();

    protected Map<String, Money> totalTypedRefundAmounts = new HashMap<>();

    /**
     * Keyed by fulfillment group item id; a later payment for the same id replaces the earlier one
     * here.
     */
    protected Map<Long, ProratedPaymentDTO> originProratedPayments = new HashMap<>();

    public CalculatedProratedRefundTotal(Money requestedRefundTotal, ProratedRate proratedRate) {
        this.requestedRefundTotal = requestedRefundTotal;
        this.proratedRate = proratedRate;
    }

    /**
     * Calling this twice for one item keeps only the latest origin payment, but its payments are
     * added to results and to both totals a second time.
     */
    public void addOriginProratedPayment(ProratedPaymentDTO proratedPaymentDTO) {
        originProratedPayments.put(proratedPaymentDTO.getFulfillmentGroupItemId(), proratedPaymentDTO);
        // An item that was never added to proratedRate gets rate 0.0, so its share is whatever
        // Money.rate returns for that rate.
        Double itemRate = proratedRate.getRate(proratedPaymentDTO.getFulfillmentGroupItemId());
        Money refundItemAmount = requestedRefundTotal.rate(itemRate);
        for (Map.Entry<String, ProratedPaymentItemDTO> entry : proratedPaymentDTO.getPayments().entrySet()) {
            ProratedPaymentItemDTO paymentItem = entry.getValue();
            Double paymentItemRate = paymentItem.getRate();
            // The second step applies the payment item's own rate to the item's share, so each
            // amount is the requested total scaled by both rates in turn.
            Money refundPaymentItemAmount = refundItemAmount.rate(paymentItemRate);
            ProratedResultPayment prp = new ProratedResultPayment(paymentItem.getPaymentType(), refundPaymentItemAmount);
            addProratedResultPayment(proratedPaymentDTO.getFulfillmentGroupItemId(), prp);
        }

    }

    /**
     * Keeps three views in step: the per-item results, the grand total and the per-payment-type
     * totals, all fed by the same amount.
     */
    private void addProratedResultPayment(Long fulfillmentGroupItemId, ProratedResultPayment prp) {
        if (results.containsKey(fulfillmentGroupItemId)) {
            results.get(fulfillmentGroupItemId).addPayment(prp);
        } else {
            ProratedResult result = new ProratedResult(fulfillmentGroupItemId);
            result.addPayment(prp);
            results.put(fulfillmentGroupItemId, result);
        }
        calculatedRefundTotal = calculatedRefundTotal.add(prp.getAmount());

        // Per-type totals are keyed by the type string, so payments of one type from different
        // items add into one entry.
        String type = prp.getPaymentType().getType();
        if (totalTypedRefundAmounts.containsKey(type)) {
            totalTypedRefundAmounts.put(type, totalTypedRefundAmounts.get(type).add(prp.getAmount()));
        } else {
            // The first amount seen for a type becomes that type's total as it is.
            totalTypedRefundAmounts.put(type, prp.getAmount());
        }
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

    public Map<String, Money> getTotalTypedRefundAmounts() {
        return totalTypedRefundAmounts;
    }

    public Map<Long, ProratedPaymentDTO> getOriginProratedPayments() {
        return originProratedPayments;
    }

    public static class ProratedRate {
        protected Money itemSubTotal = new Money();

        protected Map<Long, Money> itemAmounts = new HashMap<>();

        protected Map<Long, ProratedRateItem> proratedRateItems = new HashMap<>();

        /**
         * Amounts are added into the subtotal, so adding the same id twice counts it twice in
         * itemSubTotal while the maps keep only the last amount. For example, items of 3000 and
         * 7000 give a subtotal of 10000.
         */
        public void addProratedItemAmount(Long fulfillmentGroupItemId, Money itemAmount) {
            proratedRateItems.put(fulfillmentGroupItemId, new ProratedRateItem(fulfillmentGroupItemId, itemAmount));
            itemAmounts.put(fulfillmentGroupItemId, itemAmount);
            itemSubTotal = itemSubTotal.add(itemAmount);
        }

        /**
         * Each item's rate is computed against the subtotal as it stands on that item's first call
         * and is not recomputed afterwards.
         */
        public Double getRate(Long fulfillmentGroupItemId) {
            return proratedRateItems.containsKey(fulfillmentGroupItemId)
                    ? (proratedRateItems.get(fulfillmentGroupItemId).getRate(itemSubTotal))
                    : Double.valueOf(0.0);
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

    public static class ProratedRateItem {
        protected Long fulfillmentGroupItemId;

        protected Money itemAmount;

        /**
         * Null until the first getRate call; after that it holds the cached share.
         */
        protected Double rate;

        public ProratedRateItem(Long fulfillmentGroupItemId, Money itemTotal) {
            this.fulfillmentGroupItemId = fulfillmentGroupItemId;
            this.itemAmount = itemTotal;
        }

        /**
         * The argument is used only on the first call; later calls return the cached rate even if
         * a different subtotal is passed.
         */
        public Double getRate(Money itemSubTotal) {
            if (rate == null) {
                // share of the subtotal, 19 fraction digits rounded up, computed once
                rate = itemAmount.getPercentage(itemSubTotal, 19, RoundingMode.CEILING);
            }
            return rate;
        }

    }
}
