/*
 * Unit tests of the prorated refund code, run without a Spring context. ProratedRefundCalculator
 * splits a refund over the payments recorded per fulfillment group item. ProratedPaymentCalculator
 * folds order payments by type into item shares. CalculateProratedRefundContext tracks refund
 * totals and remaining amounts per payment type. Inputs are built directly from Money values, the
 * helpers at the end fill in only the fields these calculators get here, and results are compared
 * as integer amounts in payment order.
 */
package io.lanrara.core.order.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedRequest;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResult;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResultPayment;
import io.lanrara.core.order.service.ProratedRefundCalculator.TargetFulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;
import io.lanrara.core.order.service.dto.CalculatedProratedRefundTotal;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ProratedOrderPaymentDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.junit.jupiter.api.Test;

class ProratedRefundTest {

    static final PaymentType CARD = PaymentType.CREDIT_CARD;
    static final PaymentType BANK = PaymentType.TRANSFER_BANK;

    @Test
    void refundSplitsEachPaymentPerUnitRaisesTheRoundingGapOnWhatStaysAndRefundsAWholeQuantityWhole() {
        Map<Long, TargetFulfillmentGroupItemDetail> details = new LinkedHashMap<>();
        // Item 1 has 3 units at 3334 each, paid 6000 by card and 4000 by bank, 10000 in all.
        TargetFulfillmentGroupItemDetail partial = new TargetFulfillmentGroupItemDetail(1L, new Money(3334), 3).addPayment(CARD, new Money(6000)).addPayment(BANK, new Money(4000));
        partial.setTotalAmount(new Money(10000));
        details.put(1L, partial);
        details.put(2L, new TargetFulfillmentGroupItemDetail(2L, new Money(500), 2).addPayment(CARD, new Money(1000)));
        // Item 3 has 3 units at 400, paid by a bank share of only 4 and a card share of 1001.
        details.put(3L, new TargetFulfillmentGroupItemDetail(3L, new Money(400), 3).addPayment(BANK, new Money(4)).addPayment(CARD, new Money(1001)));

        // The refund total 8068 is 2 x 3334 + 1000 + 400, the sum of the three requests; results
        // come back one per request, in request order.
        List<ProratedResult> results = new ProratedRefundCalculator(null, null,
                Arrays.asList(new ProratedRequest(1L, 2), new ProratedRequest(2L, 2), new ProratedRequest(3L, 1)), details, new Money(8068)).calculate(null);

        // 6000 over 3 units evenly; 4000 as 1334 + 1333 and the unit's missing 1 on the bank payment
        assertThat(amounts(results.get(0))).containsExactly(4000, 2668);
        // Both of item 2's units are asked for, so its whole 1000 card share is refunded.
        assertThat(amounts(results.get(1))).containsExactly(1000);
        // a gap of 64 over 2 + 334: the bank payment is raised by the 2 it has left, the card by the other 62
        assertThat(amounts(results.get(2))).containsExactly(4, 396);
        // Asking for 3 units of item 2, which has only 2, must fail with that message.
        assertThatThrownBy(() -> new ProratedRefundCalculator(null, null, Arrays.asList(new ProratedRequest(2L, 3)), details, new Money(1500)).calculate(null))
                .isInstanceOf(RuntimeException.class).hasMessageContaining("남은 수량");
    }

    @Test
    void aClaimTotalBelowTheItemRefundsIsTakenOnceFromEachPaymentType() {
        Map<Long, TargetFulfillmentGroupItemDetail> details = new LinkedHashMap<>();
        details.put(1L, new TargetFulfillmentGroupItemDetail(1L, new Money(1000), 1).addPayment(CARD, new Money(1000)));
        details.put(2L, new TargetFulfillmentGroupItemDetail(2L, new Money(1000), 1).addPayment(CARD, new Money(1000)));
        OrderPaymentImpl card = payment(CARD, 2000, true, true);
        card.setProratedOrderPayment(new ProratedOrderPaymentDTO(1L, CARD, new Money(2000)).withProportion(1d));

        // The items add up to 2000 against a claim total of 1900, and the single card payment
        // carries proportion 1 for its type.
        List<ProratedResult> results = new ProratedRefundCalculator(new ClaimRequest(new ClaimRequestDTO(), null), null,
                Arrays.asList(new ProratedRequest(1L, 1), new ProratedRequest(2L, 1)), details, new Money(1900)).calculate(Arrays.asList(card));

        // The 100 difference comes off the first item's card amount only, once for the card type,
        // so the second item keeps its full 1000.
        assertThat(amounts(results.get(0))).containsExactly(900);
        assertThat(amounts(results.get(1))).containsExactly(1000);
    }

    /**
     * Orders of one item: 36,000 with 4,000 shipping paid 10,000 and 20,000 by card and 10,000 by bank transfer, and
     * 10,000 with 2,000 shipping whose only active payment is not confirmed yet or whose bank transfer is voided.
     */
    @Test
    void orderPaymentsFoldOneTypeByItemSharesAndLeaveOutVoidedAndUnconfirmedPayments() {
        // Card pays 10000 + 20000 = 30000 of the 40000 total and bank pays 10000, so their shares
        // of the 36000 items are 36000 x 3/4 = 27000 and 36000 x 1/4 = 9000; both card payments
        // fall under one CREDIT_CARD key.
        ProratedPaymentCalculator split = new ProratedPaymentCalculator(order(40000, 4000, 36000),
                Arrays.asList(payment(CARD, 10000, true, true), payment(CARD, 20000, true, true), payment(BANK, 10000, true, true)), true, false);
        assertThat(split.getOrderPayments().get("CREDIT_CARD").getProratedItemAmount()).isEqualTo(new Money(27000));
        assertThat(split.getOrderPayments().get("TRANSFER_BANK").getProratedItemAmount()).isEqualTo(new Money(9000));

        // Whatever the last flag, an unconfirmed payment yields no entry at all, and an inactive
        // bank payment is left out while the active card payment stays.
        for (boolean excludeShipping : new boolean[] {false, true}) {
            assertThat(new ProratedPaymentCalculator(order(12000, 2000, 10000), Arrays.asList(payment(CARD, 12000, true, false)), true, excludeShipping)
                    .getOrderPayments()).isEmpty();
            assertThat(new ProratedPaymentCalculator(order(12000, 2000, 10000), Arrays.asList(payment(CARD, 12000, true, true), payment(BANK, 5000, false, true)),
                    false, excludeShipping).getOrderPayments()).containsOnlyKeys("CREDIT_CARD");
        }
    }

    @Test
    void refundTotalIsNotEnoughOnlyWhenItDiffersFromTheCalculatedOne() {
        CalculateProratedRefundContext context = new CalculateProratedRefundContext("C-1", ClaimType.RETURN, ClaimProcessorType.RETURN_SUBMIT, new Money(10000), false);
        context.setCalculated(new CalculatedProratedRefundTotal(new Money(10000), new CalculatedProratedRefundTotal.ProratedRate()));
        // Shipping is added in two steps, 9998 and then 2; the flag stays set while the calculated
        // total differs from the context's 10000 and clears once they match.
        context.getCalculated().addShippingCostToRefundTotal(new Money(9998));
        assertThat(context.isNotEnoughRefundTotal()).isTrue();
        context.getCalculated().addShippingCostToRefundTotal(new Money(2));
        assertThat(context.isNotEnoughRefundTotal()).isFalse();
    }

    @Test
    void remainAmountsMustCoverTheRefund() {
        CalculateProratedRefundContext context = new CalculateProratedRefundContext("C-1", ClaimType.RETURN, ClaimProcessorType.RETURN_SUBMIT, new Money(10000), false);
        // A remaining 6000 on the card cannot cover the 10000 refund total, and subtracting 6001
        // from that 6000 would go below zero; each case raises its own workflow error type.
        context.addRemainAmount("CREDIT_CARD", new Money(6000));
        assertThatThrownBy(context::validateRemainAmounts).extracting(e -> ((WorkflowException) e).getErrorType())
                .isEqualTo(WorkflowErrorType.FAILED_COVERED_TOTAL_REFUND_AMOUNT);
        assertThatThrownBy(() -> context.subtractRemainAmount("CREDIT_CARD", new Money(6001))).extracting(e -> ((WorkflowException) e).getErrorType())
                .isEqualTo(WorkflowErrorType.FAILED_SET_REFUND_AMOUNT);
    }

    /**
     * One fulfillment group with one item, whose total and taxable amounts both equal itemTaxable;
     * total and shipping go on the order.
     */
    private OrderImpl order(int total, int shipping, int itemTaxable) {
        OrderImpl order = new OrderImpl();
        order.setTotal(BigDecimal.valueOf(total));
        order.setTotalShipping(BigDecimal.valueOf(shipping));
        FulfillmentGroupItemImpl item = new FulfillmentGroupItemImpl();
        item.setTotalItemAmount(BigDecimal.valueOf(itemTaxable));
        item.setTotalItemTaxableAmount(BigDecimal.valueOf(itemTaxable));
        FulfillmentGroupImpl fg = new FulfillmentGroupImpl();
        fg.getFulfillmentGroupItems().add(item);
        order.getFulfillmentGroups().add(fg);
        return order;
    }

    /**
     * active and confirmed are the two flags the payment calculator tests vary.
     */
    private OrderPaymentImpl payment(PaymentType type, int amount, boolean active, boolean confirmed) {
        OrderPaymentImpl payment = new OrderPaymentImpl();
        payment.setType(type);
        payment.setAmount(new Money(amount));
        payment.setActive(active);
        payment.setConfirmed(confirmed);
        return payment;
    }

    /**
     * Integer amounts of a result's payments, in the order the result lists them, which is what
     * containsExactly compares.
     */
    private List<Integer> amounts(ProratedResult result) {
        return result.getPayments().stream().map(ProratedResultPayment::getAmount).map(m -> m.getAmount().intValue()).collect(Collectors.toList());
    }
}
