/*
 * Runs return claims against an order's payments inside one transaction. performClaimProcess finds
 * the claim and prorates the order's active payments. It reads what the order's earlier processed
 * claims already took, both quantities and per-type refund amounts, then estimates this claim's
 * refund per item and payment type and checks it against each type's remaining amount. A
 * RETURN_REQUEST stops there and returns the estimate. A RETURN_SUBMIT also refunds through each
 * payment's gateway, stores the per-item results as JSON on the claim and marks it processed, so
 * later estimates subtract them.
 */
package io.lanrara.core.order.service;

import com.google.gson.Gson;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimImpl;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedRequest;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResult;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResultPayment;
import io.lanrara.core.order.service.ProratedRefundCalculator.TargetFulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ClaimResultDTO;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmOrderManagementService")
public class OrderManagementServiceImpl implements OrderManagementService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "blPaymentGatewayConfigurationServiceProvider")
    protected PaymentGatewayConfigurationServiceProvider paymentGatewayConfigurationServiceProvider;

    @Override
    public Claim findClaimByClaimNumber(String claimNumber) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<ClaimImpl> criteria = builder.createQuery(ClaimImpl.class);
        Root<ClaimImpl> claim = criteria.from(ClaimImpl.class);
        criteria.where(builder.equal(claim.get("claimNumber"), claimNumber));
        List<ClaimImpl> claims = em.createQuery(criteria).getResultList();
        // The claim number column is unique, so at most one row matches; no match returns null,
        // which performClaimProcess rejects as INVALID_CLAIM_NUMBER.
        return claims.isEmpty() ? null : claims.get(0);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ClaimResultDTO performClaimProcess(ClaimRequestDTO claimRequestDTO) throws WorkflowException, PaymentException {
        Claim claim = findClaimByClaimNumber(claimRequestDTO.getClaimNumber());
        if (claim == null) throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_NUMBER);
        ClaimProcessorType processorType = claimRequestDTO.getClaimProcessorType();
        if (processorType != ClaimProcessorType.RETURN_REQUEST && processorType != ClaimProcessorType.RETURN_SUBMIT) {
            throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_REQUEST);
        }
        Order order = claim.getOrder();
        // Overwrites whatever order number the caller sent with the claim's own order number.
        claimRequestDTO.setOrderNumber(order.getOrderNumber());
        // Only active payments take part in the proration, the remaining-amount check and the
        // refund.
        List<OrderPayment> payments = order.getPayments().stream().filter(OrderPayment::isActive).collect(Collectors.toList());
        ProratedPaymentCalculator proratedPayments = new ProratedPaymentCalculator(order, payments, true, false);
        for (OrderPayment payment : payments) {
            // Each payment gets the prorated share stored under its payment type code, so two
            // payments of the same type receive the same share object.
            payment.setProratedOrderPayment(proratedPayments.getOrderPayments().get(payment.getType().getType()));
        }

        // These processed claims feed both the remaining quantities and the per-type amounts
        // already refunded.
        List<Claim> processedClaims = findProcessedClaims(order);
        Map<Long, Map<String, Money>> refunded = getRefundedAmounts(processedClaims);

        ClaimResultDTO result = new ClaimResultDTO();
        result.setClaimNumber(claim.getClaimNumber());
        result.setClaimProcessorType(processorType.getType());
        EstimateRefundDTO estimate = estimateRefund(new ClaimRequest(claimRequestDTO, claim), proratedPayments, payments, processedClaims, refunded);
        // Runs for both processor types, so a request that would overdraw a payment type fails
        // before any refund is attempted.
        validateRemainAmounts(claim, processorType, estimate, payments, refunded);
        result.setEstimate(estimate);
        if (processorType == ClaimProcessorType.RETURN_SUBMIT) {
            // Refunds go out before the claim is touched; a PaymentException here leaves the
            // results unstored and the claim unprocessed.
            result.setRefundedAmounts(refund(order, payments, estimate.getTypedRefundAmounts()));
            for (ProratedResult item : estimate.getResults()) {
                // Stored per item id, so getRefundedAmounts can later parse these results and
                // subtract them from the next claim's estimate.
                claim.getRefunds().put(item.getFgiId(), new Gson().toJson(item));
            }
            claim.setProcessed(true);
            em.save(claim, true);
            result.setProcessed(true);
        }
        return result;
    }

    /**
     * The order's claims that were processed.
     */
    protected List<Claim> findProcessedClaims(Order order) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Claim> criteria = builder.createQuery(Claim.class);
        Root<ClaimImpl> claim = criteria.from(ClaimImpl.class);
        // Unprocessed claims, such as earlier return requests that were only estimated, are
        // excluded.
        criteria.select(claim).where(builder.equal(claim.get("order"), order), builder.isTrue(claim.get("processed")));
        return em.createQuery(criteria).getResultList();
    }

    /**
     * What the given claims refunded, by fulfillment group item id and payment type.
     */
    protected Map<Long, Map<String, Money>> getRefundedAmounts(List<Claim> claims) {
        Map<Long, Map<String, Money>> refunded = new HashMap<>();
        for (Claim claim : claims) {
            for (String json : claim.getRefunds().values()) {
                ProratedResult item = ProratedResult.fromJson(json);
                for (ProratedResultPayment payment : item.getPayments()) {
                    // Sums across claims by item and then by payment type code; for example, two
                    // processed claims each refunding 30 of type A on item 7 give {7: {A: 60}}.
                    refunded.computeIfAbsent(item.getFgiId(), id -> new HashMap<>()).merge(payment.getPaymentType().getType(), payment.getAmount(), Money::add);
                }
            }
        }
        return refunded;
    }

    /**
     * Splits the claimed items' refund over the payments that paid for each item. Each item holds what
     * remains of it after the earlier processed claims: its quantity and its amount per payment. The
     * claimed units take the larger rounded unit prices first; a claim of all that remains refunds it whole.
     */
    protected EstimateRefundDTO estimateRefund(ClaimRequest claimRequest, ProratedPaymentCalculator proratedPayments, List<OrderPayment> payments,
            List<Claim> processedClaims, Map<Long, Map<String, Money>> refunded) throws WorkflowException {
        Map<Long, FulfillmentGroupItem> items = new LinkedHashMap<>();
        for (FulfillmentGroup fg : claimRequest.getClaim().getOrder().getFulfillmentGroups()) {
            for (FulfillmentGroupItem fgi : fg.getFulfillmentGroupItems()) {
                items.put(fgi.getId(), fgi);
            }
        }
        List<ProratedRequest> requests = new ArrayList<>();
        Map<Long, TargetFulfillmentGroupItemDetail> details = new LinkedHashMap<>();
        Money totalAmount = new Money();
        for (Map.Entry<Long, Integer> claimed : claimRequest.getClaim().getItems().entrySet()) {
            FulfillmentGroupItem fgi = items.get(claimed.getKey());
            // An item id not in the order, or a missing or non-positive quantity, rejects the
            // whole claim with INVALID_CLAIM_REQUEST.
            if (fgi == null || claimed.getValue() == null || claimed.getValue() < 1) {
                throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_REQUEST);
            }
            // Remaining quantity is the ordered quantity minus what every processed claim already
            // took of this item.
            int quantity = fgi.getQuantity();
            for (Claim processed : processedClaims) {
                quantity -= processed.getItems().getOrDefault(fgi.getId(), 0);
            }
            TargetFulfillmentGroupItemDetail detail = new TargetFulfillmentGroupItemDetail(fgi.getId(),
                    fgi.getTotalItemTaxableAmount().divide(fgi.getQuantity(), RoundingMode.CEILING), quantity);
            Money remain = new Money();
            for (ProratedPaymentItemDTO payment : proratedPayments.getItemPayments().get(fgi.getId()).getPayments().values()) {
                // Each payment's remaining share of this item is its prorated amount minus what
                // earlier claims refunded of that type; a type never refunded subtracts zero.
                Money amount = payment.getAmount().subtract(refunded.getOrDefault(fgi.getId(), Map.of()).getOrDefault(payment.getPaymentType().getType(), Money.ZERO));
                detail.addPayment(payment.getPaymentType(), amount);
                remain = remain.add(amount);
            }
            detail.setTotalAmount(remain);
            details.put(fgi.getId(), detail);
            requests.add(new ProratedRequest(fgi.getId(), claimed.getValue()));
            Money requested = detail.getUnitPrice().multiply(claimed.getValue());
            // Rounding up can overshoot. Claiming 3 units at 33.34 asks 100.02, but with 100
            // remaining only 100 is added to the total.
            totalAmount = totalAmount.add(requested.greaterThan(remain) ? remain : requested);
        }
        EstimateRefundDTO estimate = new EstimateRefundDTO();
        // ProratedRefundCalculator receives the requests, the per-item remaining details and the
        // capped total, and returns the split per item and payment.
        List<ProratedResult> results = new ProratedRefundCalculator(claimRequest, estimate, requests, details, totalAmount).calculate(payments);
        for (ProratedResult result : results) {
            for (ProratedResultPayment payment : result.getPayments()) {
                // Both the per-type amounts and the grand total are rebuilt from the calculator's
                // results, not from the capped total.
                estimate.getTypedRefundAmounts().merge(payment.getPaymentType().getType(), payment.getAmount(), Money::add);
                estimate.setRefundTotal(estimate.getRefundTotal().add(payment.getAmount()));
            }
        }
        estimate.setResults(results);
        return estimate;
    }

    /**
     * Checks the refund against what each payment type has left after the order's earlier processed claims.
     */
    protected void validateRemainAmounts(Claim claim, ClaimProcessorType processorType, EstimateRefundDTO estimate, List<OrderPayment> payments,
            Map<Long, Map<String, Money>> refunded) throws WorkflowException {
        CalculateProratedRefundContext context = new CalculateProratedRefundContext(claim.getClaimNumber(), claim.getClaimType(),
                processorType, estimate.getRefundTotal(), false);
        for (OrderPayment payment : payments) {
            // Starts each type's remaining amount from the sum of its active payments, since
            // several payments may share a type.
            context.addRemainAmount(payment.getType().getType(), payment.getAmount());
        }
        for (Map<String, Money> item : refunded.values()) {
            for (Map.Entry<String, Money> typed : item.entrySet()) {
                context.subtractRemainAmount(typed.getKey(), typed.getValue());
            }
        }
        // Validation sees the remaining amounts after earlier refunds only; this claim's per-type
        // amounts are subtracted afterwards.
        context.validateRemainAmounts();
        for (Map.Entry<String, Money> typed : estimate.getTypedRefundAmounts().entrySet()) {
            context.subtractRemainAmount(typed.getKey(), typed.getValue());
        }
    }

    /**
     * Refunds each payment type's amount through the gateway of its payments, in their order, each
     * payment at most its own amount.
     */
    protected Map<String, Money> refund(Order order, List<OrderPayment> payments, Map<String, Money> typedRefundAmounts) throws PaymentException {
        Map<String, Money> refunded = new LinkedHashMap<>();
        for (OrderPayment payment : payments) {
            String type = payment.getType().getType();
            // What this type still needs is its target minus what earlier payments of the same
            // type already refunded in this call.
            Money remain = typedRefundAmounts.getOrDefault(type, Money.ZERO).subtract(refunded.getOrDefault(type, Money.ZERO));
            // Caps the refund at this payment's amount. With a target of 80 and two payments of 60
            // and 50 of that type, the first refunds 60 and the second 20.
            Money amount = remain.greaterThan(payment.getAmount()) ? payment.getAmount() : remain;
            // A type with nothing left, or absent from the targets, is skipped without calling any
            // gateway.
            if (!amount.greaterThan(Money.ZERO)) {
                continue;
            }
            PaymentGatewayConfigurationService gateway = paymentGatewayConfigurationServiceProvider.getGatewayConfigurationService(payment.getGatewayType());
            if (gateway == null) {
                throw new PaymentException("No payment gateway for the payment " + payment.getId());
            }
            // The request names the payment by its reference number and config alias, so the
            // gateway refunds against the original transaction.
            PaymentResponseDTO response = gateway.getTransactionService().refund(new PaymentRequestDTO()
                    .withTransactionTotal(amount.getAmount().toPlainString()).withOrderId(order.getId().toString())
                    .withReferenceNumber(payment.getReferenceNumber()).withPaymentConfigAlias(payment.getPaymentConfigAlias())
                    .withPaymentType(payment.getType()));
            if (!response.isSuccessful()) {
                // A failed response stops the loop, and the types already refunded in this call
                // are not returned.
                throw new PaymentException("Refund failed for the payment " + payment.getId());
            }
            refunded.merge(type, amount, Money::add);
        }
        return refunded;
    }
}
