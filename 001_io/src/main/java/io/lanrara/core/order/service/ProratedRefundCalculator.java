/*
 * Splits each requested item refund across the payment types that paid for that item, then keeps
 * the split consistent with the item's refund amount and with the overall refund total. calculate
 * handles the requests in list order. For each one it looks up the item detail, splits every
 * payment by the requested share of quantity, and hands the split to modifyRefundAmounts so the
 * per-payment amounts add up to the item's refund amount. If the item amounts together exceed
 * totalAmount, arrangeRefundPayments spreads the gap over payment types by the order payments'
 * proportions, changing the result payments in place. calculate then prints the results and throws
 * if any item's payments, or the grand total, go over their limit.
 */
package io.lanrara.core.order.service;

import com.google.gson.Gson;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.dto.ModifierValueDTO;
import io.lanrara.common.util.dto.RoundMoneyDTO;
import io.lanrara.common.util.type.ModifierType;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.dto.ProratedOrderPaymentDTO;

import java.io.Serializable;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Holds the inputs of one calculation in fields set by the constructor; totalAmount is the ceiling
 * used by calculate and the target used by arrangeRefundPayments.
 */
public class ProratedRefundCalculator implements Serializable {

    /**
     * Used only for the per-type adjustment warnings written by arrangeRefundPayments.
     */
    private static final Logger log = LoggerFactory.getLogger(ProratedRefundCalculator.class);

    protected ClaimRequest claimRequest;
    /**
     * Not read by the methods here; the local variables named result in calculate shadow this
     * field.
     */
    protected EstimateRefundDTO result;
    /**
     * Expected refund total for the whole claim: reconciliation runs only when the item amounts
     * exceed it, and the final grand-total check throws above it.
     */
    protected Money totalAmount;
    protected List<ProratedRequest> requests;
    /**
     * Item details keyed by fgiId; calculate fetches one entry for each request.
     */
    protected Map<Long, TargetFulfillmentGroupItemDetail> details;

    /**
     * Stores the given list, map and amounts by reference without copying them.
     */
    public ProratedRefundCalculator(ClaimRequest claimRequest, EstimateRefundDTO result, List<ProratedRequest> requests, Map<Long, TargetFulfillmentGroupItemDetail> details, Money totalAmount) {
        this.claimRequest = claimRequest;
        this.result = result;
        this.requests = requests;
        this.details = details;
        this.totalAmount = totalAmount;
    }

    /**
     * Returns one ProratedResult per request, in request order. Each result's payments follow the
     * order of the detail's payments, minus any entries that modifyRefundAmounts removes when it
     * reduces the amounts.
     */
    public List<ProratedResult> calculate(List<OrderPayment> orderPayments) {
        // 해당 fulfillmentGroupItem 의 결제 정보 세팅
        List<ProratedResult> results = new ArrayList<>();
        for (ProratedRequest req : requests) {
            TargetFulfillmentGroupItemDetail detail = this.details.get(req.getFgiId());
            // Requesting exactly the remaining quantity is allowed and counts as a full refund;
            // requesting more throws before any amount is computed.
            if (detail.getQuantity() < req.getQuantity()) {
                throw new RuntimeException("주문 상품의 남은 수량보다 환불 요청 수량이 많아 환불을 진행할 수 없습니다. FGI : " + detail.getFgiId() + " // Quantity : " + detail.getQuantity() + " || Requested Quantity : " + req.getQuantity());
            }
            // A unit price of 1500 and a request for 2 gives 3000; the cap keeps this within the
            // detail's totalAmount, which setTotalAmount can set below unitPrice times quantity.
            Money refundAmount = detail.getUnitPrice().multiply(req.getQuantity());
            if (refundAmount.greaterThan(detail.getTotalAmount())) refundAmount = detail.getTotalAmount();
            ProratedResult result = new ProratedResult(req.getFgiId(), refundAmount);
            List<ProratedResultPayment> payments = new ArrayList<>();
            // Objects.equals compares the boxed Integer values; == would compare references and
            // could fail for equal quantities.
            boolean totallyRefund = Objects.equals(req.getQuantity(), detail.getQuantity());
            Money subTotalRefund = new Money();
            // 환불 요청 수량에 따른 금액 분할
            List<ModificationCandidatePayment> candidates = new ArrayList<>();
            for (TargetFulfillmentGroupItemDetailPayment payment : detail.getPayments()) {
                ProratedResultPayment rp;
                // A full refund returns each payment's whole amount and records no candidate. If
                // the capped refundAmount is then above the sum, modifyRefundAmounts throws for
                // lack of candidates.
                if (totallyRefund) {
                    rp = new ProratedResultPayment(payment.getPaymentType(), payment.getAmount());
                    subTotalRefund = subTotalRefund.add(payment.getAmount());
                } else {
                    // The payment is split per unit of the item's quantity. Each round carries a
                    // quantity, a unit price and a total, and the multi-round branch consumes the
                    // rounds in the order they are returned.
                    List<RoundMoneyDTO> rounds = MoneyUtil.rounding(payment.getAmount(), detail.getQuantity());
                    if (rounds.size() != 1) {
                        Money sumAmount = new Money();
                        int reqQuantity = req.getQuantity();
                        for (RoundMoneyDTO r : rounds) {
                            // Rounds are used whole until one can cover what is still requested.
                            // For example, with a payment of 1000, rounds of 1 unit at 334 and 2
                            // units at 333, and a request for 2: the first round adds 334 and
                            // leaves 1 unit, the second adds 333, so 667 is refunded.
                            if (r.getQuantity() >= reqQuantity) {
                                sumAmount = sumAmount.add(r.getUnitPrice().multiply(reqQuantity));
                                // The part of the payment that is not refunded, 1000 − 667 = 333
                                // in that example, becomes a candidate that modifyRefundAmounts
                                // may use to cover an upward gap.
                                candidates.add(new ModificationCandidatePayment(payment.getPaymentType(), payment.getAmount().subtract(sumAmount)));
                                break;
                            } else {
                                sumAmount = sumAmount.add(r.getTotalAmount());
                                reqQuantity = reqQuantity - r.getQuantity();
                            }
                        }
                        subTotalRefund = subTotalRefund.add(sumAmount);
                        rp = new ProratedResultPayment(payment.getPaymentType(), sumAmount);
                    } else {
                        // With a single round, the share is the payment amount divided by the item
                        // quantity, times the requested quantity. No candidate is recorded, so
                        // this payment never absorbs an upward gap.
                        Money refundPayment = payment.getAmount().divide(detail.getQuantity()).multiply(req.getQuantity());
                        rp = new ProratedResultPayment(payment.getPaymentType(), refundPayment);
                        subTotalRefund = subTotalRefund.add(refundPayment);
                    }
                }
                payments.add(rp);
            }
            // 요청 금액과 계산 금액이 불일치
            modifyRefundAmounts(refundAmount, payments, subTotalRefund, candidates);
            // The same list object modifyRefundAmounts just adjusted, and possibly shortened, is
            // attached to the result.
            result.withPayments(payments);
            results.add(result);
        }
        // 환불 요청 금액과 결제 금액이 일치하는지 검증
        Money totalRefundAmount = new Money();
        // Sums the capped item refund amounts, not the per-payment amounts, to decide whether
        // reconciliation is needed.
        for (ProratedResult result : results) {
            totalRefundAmount = totalRefundAmount.add(result.getTotalAmount());
        }

        // Reconciliation against the order payments runs only when the item amounts exceed the
        // claim total; an equal or smaller sum skips it.
        if (totalRefundAmount.greaterThan(this.totalAmount)) {
            totalRefundAmount.subtract(this.totalAmount);
            arrangeRefundPayments(orderPayments, results);
        }

        // isLoggable returns true, so this and every other print block in calculate always writes
        // to standard output.
        if (isLoggable()) {
            System.out.println("--------------------------");
            System.out.println("계산 결과");
            System.out.println("--------------------------");
            System.out.println("");
        }

        Money resultTotalAmount = new Money();
        for (ProratedResult result : results) {
            if (isLoggable()) {
                System.out.println("FGID : " + result.getFgiId() + " , REFUND_AMOUNT_TOTAL : " + result.getTotalAmount().getAmount());
            }
            Money subTotal = new Money();
            for (ProratedResultPayment payment : result.getPayments()) {
                if (isLoggable()) {
                    System.out.println("    >> PAYMENT_TYPE : " + payment.getPaymentType().getType() + ", PAYMENT_TOTAL : " + payment.getAmount().getAmount());
                }
                subTotal = subTotal.add(payment.getAmount());
            }
            // Each item's payment amounts, after both adjustments, may not sum above that item's
            // refund amount.
            if (subTotal.greaterThan(result.getTotalAmount())) throw new RuntimeException("FGI " + result.getFgiId() + " 의 환불금 합산이 원래의 결제액을 초과할 수 없습니다.");
            resultTotalAmount = resultTotalAmount.add(subTotal);
        }
        // Final guard: the summed payment amounts across all items may not exceed the claim's
        // totalAmount.
        if (resultTotalAmount.greaterThan(this.totalAmount)) throw new RuntimeException("계산된 환불금 합계가 예정된 환불금 총합을 넘을 수 없습니다.");

        if (isLoggable()) {
            System.out.println("테스트 완료");
        }

        return results;
    }

    /**
     * 환불 합계 검증
     * 계산된 환불 금액 합계와 총 환불 금액의 차이를 주문 결제 수단별 비율에 따라 보정한다.
     */
    protected void arrangeRefundPayments(List<OrderPayment> payments, List<ProratedResult> results) {
        final Money total = this.totalAmount;
        // Running sum of every result payment across all items, compared against totalAmount
        // below.
        Money validate = new Money();
        // 주문에서 존재하는 PaymentType 으로 맵핑
        Map<String, Money> validateAmounts = new HashMap<>();
        for (ProratedResult proratedResult : results) {
            for (ProratedResultPayment prp : proratedResult.getPayments()) {
                Money claimAmount = prp.getAmount();
                validate = validate.add(claimAmount);
                String type = prp.getPaymentType().getType();
                if (validateAmounts.containsKey(type)) {
                    validateAmounts.put(type, validateAmounts.get(type).add(claimAmount));
                } else {
                    validateAmounts.put(type, claimAmount);
                }
            }
        }
        // 보정이 필요한지 검증 및 보정금액 도출 or 유실금액 도출
        if (!total.equals(validate)) {
            Money sub = total.subtract(validate);
            if (sub.equals(new Money(1))) {
                System.out.println("");
            }
            Map<String, Money> toAddAmount = new HashMap<>();
            Map<String, Money> toSubtractAmount = new HashMap<>();
            ModifierValueDTO modifierValue;
            // The direction decides which map receives the shares: a sum below total is raised, a
            // sum above total is lowered.
            if (total.greaterThan(validate)) {
                modifierValue = new ModifierValueDTO(ModifierType.ADDITION, total.subtract(validate).getAmount());
            } else {
                modifierValue = new ModifierValueDTO(ModifierType.SUBTRACTION, validate.subtract(total).getAmount());
            }
            // 주문의 결제 수단별로 보정금액을 산정
            claimRequest.getClaimRequestDTO().getOrderNumber();
            // Each order payment yields its own share, scaled from the difference by its
            // proportion through Money.rate. For a 100 difference with proportions 0.7 and 0.3,
            // the two types get the 100 scaled by each proportion. A later payment of the same
            // type overwrites the earlier entry in the map.
            for (OrderPayment payment : payments) {
                PaymentType paymentType = payment.getType();
                String type = paymentType.getType();
                // 결제 수단 별 비율 계산
                ProratedOrderPaymentDTO prorated = payment.getProratedOrderPayment();
                Double rate = prorated.getProportion();
                if (modifierValue.getModifierType().equals(ModifierType.ADDITION)) {
                    Money addition = new Money(modifierValue.getDifference()).rate(rate);
                    toAddAmount.put(type, addition);
                } else {
                    Money subtraction = new Money(modifierValue.getDifference()).rate(rate);
                    toSubtractAmount.put(type, subtraction);
                }
            }
            // 유실금액 or 보정금액 분배
            if (MapUtils.isNotEmpty(toAddAmount) || MapUtils.isNotEmpty(toSubtractAmount)) {
                // Result payments are visited item by item in result order, so an earlier item's
                // payment of a type takes that type's whole share.
                for (ProratedResult pr : results) {
                    for (ProratedResultPayment prp : pr.getPayments()) {
                        String type = prp.getPaymentType().getType();
                        // The share is applied once, to the first matching payment entry.
                        // Types missing from the order payments are left unchanged.
                        if (toAddAmount.containsKey(type)) {
                            prp.setAmount(prp.getAmount().add(toAddAmount.get(type)));
                            log.warn("Adjust(ADD) ClaimPayment: PaymentType=" + type + ", amount=" + toAddAmount.get(type));
                            toAddAmount.remove(type);
                        } else if (toSubtractAmount.containsKey(type)) {
                            prp.setAmount(prp.getAmount().subtract(toSubtractAmount.get(type)));
                            // Subtraction does not check the entry's current amount, so a share
                            // larger than the entry leaves it negative.
                            log.warn("Adjust(SUBTRACT) ClaimPayment: PaymentType=" + type + ", amount=" + toSubtractAmount.get(type));
                            toSubtractAmount.remove(type);
                        }
                    }
                }
            }
        }

    }

    private Money getModificationValue(List<ProratedResult> results, Money modification, Money singularity) {
        if (results.size() == 1) {
            return new Money(modification.getAmount());
        }
        Money minimumAmount = new Money();
        for (ProratedResult result : results) {
            if (minimumAmount.equals(Money.ZERO) || result.getTotalAmount().lessThan(minimumAmount)) {
                minimumAmount = result.getTotalAmount();
            }
        }
        if (minimumAmount.lessThanOrEqual(modification)) {
            return new Money(minimumAmount);
        } else {
            return modification.divide(results.size(), RoundingMode.DOWN);
        }
    }

    /**
     * Reconciles one item's per-payment refunds with its refundAmount. A gap upward is added to
     * the payments of the candidate types, each up to what stays on that payment, and the method
     * returns once it is covered. A gap downward is taken from payments in list order.
     */
    private void modifyRefundAmounts(Money refundAmount, List<ProratedResultPayment> payments, Money subTotalRefund, List<ModificationCandidatePayment> candidates) {
        // Equal amounts need no change. For example, with a 300 gap downward and payments of 200
        // and 500, the first is zeroed and removed, which leaves a 100 gap, and the second becomes
        // 400.
        if (!refundAmount.equals(subTotalRefund)) {
            if (refundAmount.greaterThan(subTotalRefund)) {
                if (CollectionUtils.isEmpty(candidates)) throw new RuntimeException("잔액이 남은 Payment 가 없어 금액을 조정할 수 없습니다.");
                Money subtracted = refundAmount.subtract(subTotalRefund);
                // A candidate's remainder is added to every payment of its type in the list. If
                // the candidates together cannot cover the gap, the loop ends without throwing and
                // leaves part of it uncovered.
                for (ModificationCandidatePayment mp : candidates) {
                    for (ProratedResultPayment cp : payments) {
                        if (cp.getPaymentType().equals(mp.getPaymentType())) {
                            // The gap fits in this candidate's remainder, so all of it is added
                            // and the method returns straight away.
                            if (mp.getRemainAmount().greaterThanOrEqual(subtracted)) {
                                cp.setAmount(cp.getAmount().add(subtracted));
                                return;
                            } else {
                                cp.setAmount(cp.getAmount().add(mp.getRemainAmount()));
                                subtracted = subtracted.subtract(mp.getRemainAmount());
                            }
                        }
                    }
                }
            } else {
                Money subtracted = subTotalRefund.subtract(refundAmount);
                ListIterator<ProratedResultPayment> iters = payments.listIterator();
                while (iters.hasNext()) {
                    ProratedResultPayment cp = iters.next();
                    // A payment strictly larger than the remaining gap absorbs it and stops the
                    // loop; a payment equal to the gap is zeroed and removed instead.
                    if (cp.getAmount().greaterThan(subtracted)) {
                        cp.setAmount(cp.getAmount().subtract(subtracted));
                        break;
                    } else {
                        // result 에서 삭제
                        subtracted = subtracted.subtract(cp.getAmount());
                        cp.setAmount(Money.ZERO);
                        // Removal through the iterator is needed because the list is being walked;
                        // it also shortens the list that calculate attaches to the result.
                        iters.remove();
                    }
                }
            }
        }
    }

    /**
     * The refundable state of one item: its remaining quantity, unit price, total, and the amounts
     * each payment type paid toward it.
     */
    public static class TargetFulfillmentGroupItemDetail {
        protected Long fgiId;
        protected Money unitPrice;
        protected Integer quantity;
        protected Money totalAmount;
        protected List<TargetFulfillmentGroupItemDetailPayment> payments = new ArrayList<>();

        /**
         * totalAmount is derived here, for example 1500 × 3 = 4500, and later caps the refund at
         * the start of calculate.
         */
        public TargetFulfillmentGroupItemDetail(Long fgiId, Money unitPrice, Integer quantity) {
            this.fgiId = fgiId;
            this.unitPrice = unitPrice;
            this.quantity = quantity;
            this.totalAmount = unitPrice.multiply(quantity);
        }

        /**
         * Returns this so payments can be chained. Their order sets the order of the result
         * payments, which the downward adjustment consumes first to last.
         */
        public TargetFulfillmentGroupItemDetail addPayment(PaymentType paymentType, Money amount) {
            this.payments.add(new TargetFulfillmentGroupItemDetailPayment(paymentType, amount));
            return this;
        }

        public Long getFgiId() {
            return this.fgiId;
        }

        public Money getUnitPrice() {
            return this.unitPrice;
        }

        public Integer getQuantity() {
            return this.quantity;
        }

        public Money getTotalAmount() {
            return this.totalAmount;
        }

        public List<TargetFulfillmentGroupItemDetailPayment> getPayments() {
            return this.payments;
        }

        public void setFgiId(final Long fgiId) {
            this.fgiId = fgiId;
        }

        public void setUnitPrice(final Money unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setQuantity(final Integer quantity) {
            this.quantity = quantity;
        }

        /**
         * Overriding the derived total changes the cap applied to unitPrice times the requested
         * quantity in calculate.
         */
        public void setTotalAmount(final Money totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setPayments(final List<TargetFulfillmentGroupItemDetailPayment> payments) {
            this.payments = payments;
        }
    }

    /**
     * One payment type's amount on an item; calculate splits this amount by quantity.
     */
    public static class TargetFulfillmentGroupItemDetailPayment {
        protected PaymentType paymentType;
        protected Money amount;

        public TargetFulfillmentGroupItemDetailPayment(PaymentType paymentType, Money amount) {
            this.paymentType = paymentType;
            this.amount = amount;
        }

        public PaymentType getPaymentType() {
            return this.paymentType;
        }

        public Money getAmount() {
            return this.amount;
        }

        public void setPaymentType(final PaymentType paymentType) {
            this.paymentType = paymentType;
        }

        public void setAmount(final Money amount) {
            this.amount = amount;
        }
    }

    public static class PaymentInfo {
        protected PaymentType paymentType;
        protected Double rate;

        public PaymentInfo(PaymentType paymentType, Double rate) {
            this.paymentType = paymentType;
            this.rate = rate;
        }

        public PaymentType getPaymentType() {
            return this.paymentType;
        }

        public Double getRate() {
            return this.rate;
        }
    }

    /**
     * One refund request: an item id and the quantity to refund from it.
     */
    public static class ProratedRequest {
        protected Long fgiId;
        protected Integer quantity;

        public ProratedRequest(Long fgiId, Integer quantity) {
            this.fgiId = fgiId;
            this.quantity = quantity;
        }

        /**
         * Two requests are equal only when both fgiId and quantity match, so the same item with
         * different quantities gives distinct requests.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ProratedRequest that = (ProratedRequest) o;
            return Objects.equals(fgiId, that.fgiId) &&
                    Objects.equals(quantity, that.quantity);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fgiId, quantity);
        }

        public Long getFgiId() {
            return this.fgiId;
        }

        public Integer getQuantity() {
            return this.quantity;
        }
    }

    /**
     * The refund for one item: totalAmount is the capped refund amount, and payments is its split
     * by payment type.
     */
    public static class ProratedResult implements Serializable {
        protected Long fgiId;
        protected Money totalAmount;
        protected List<ProratedResultPayment> payments = new ArrayList<>();

        public ProratedResult(Long fgiId, Money totalAmount) {
            this.fgiId = fgiId;
            this.totalAmount = totalAmount;
        }

        /**
         * Keeps the given list itself, so later changes made through getPayments, such as those in
         * arrangeRefundPayments, show in this result.
         */
        public ProratedResult withPayments(List<ProratedResultPayment> payments) {
            this.payments = payments;
            return this;
        }

        public ProratedResult addPayment(ProratedResultPayment payment) {
            this.payments.add(payment);
            return this;
        }

        /**
         * Returns null for null input; otherwise Gson builds the result from its JSON fields.
         */
        public static ProratedResult fromJson(String json) {
            return (json == null) ? null : new Gson().fromJson(json, ProratedResult.class);
        }

        public Long getFgiId() {
            return this.fgiId;
        }

        public Money getTotalAmount() {
            return this.totalAmount;
        }

        public List<ProratedResultPayment> getPayments() {
            return this.payments;
        }

        public void setFgiId(final Long fgiId) {
            this.fgiId = fgiId;
        }

        public void setTotalAmount(final Money totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setPayments(final List<ProratedResultPayment> payments) {
            this.payments = payments;
        }
    }

    /**
     * Amount refunded on one payment type; setAmount is how both reconciliation methods change it
     * after it is created.
     */
    public static class ProratedResultPayment implements Serializable {
        protected PaymentType paymentType;
        protected Money amount;

        public ProratedResultPayment(PaymentType paymentType, Money amount) {
            this.paymentType = paymentType;
            this.amount = amount;
        }

        public PaymentType getPaymentType() {
            return this.paymentType;
        }

        public Money getAmount() {
            return this.amount;
        }

        public void setPaymentType(final PaymentType paymentType) {
            this.paymentType = paymentType;
        }

        public void setAmount(final Money amount) {
            this.amount = amount;
        }
    }

    /**
     * The payment amount that stays after the proportional refund, which modifyRefundAmounts may
     * add back when the item's refund comes out short.
     */
    public static class ModificationCandidatePayment implements Serializable {
        protected PaymentType paymentType;
        protected Money remainAmount;

        public ModificationCandidatePayment(PaymentType paymentType, Money remainAmount) {
            this.paymentType = paymentType;
            this.remainAmount = remainAmount;
        }

        public PaymentType getPaymentType() {
            return this.paymentType;
        }

        public Money getRemainAmount() {
            return this.remainAmount;
        }
    }

    /**
     * Returns a constant true, so every print block in calculate runs.
     */
    private boolean isLoggable() {
        return true;
    }
}
