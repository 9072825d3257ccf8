package io.lanrara.core.order.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimImpl;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedRequest;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResult;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResultPayment;
import io.lanrara.core.order.service.ProratedRefundCalculator.TargetFulfilmentGroupItemDetail;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;
import io.lanrara.core.order.service.dto.CalculatedProratedRefundTotal;
import io.lanrara.core.order.service.dto.ClaimRequest;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ClaimResultDTO;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.math.RoundingMode;
import java.util.ArrayList;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmOrderManagementService")
public class OrderManagementServiceImpl implements OrderManagementService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "blPaymentGatewayConfigurationServiceProvider")
    protected PaymentGatewayConfigurationServiceProvider paymentGatewayConfigurationServiceProvider;

    @Autowired(required = false)
    protected List<ProratedRefundAmountValidator> proratedRefundAmountValidators = new ArrayList<>();

    @Override
    public Claim findClaimByClaimNumber(String claimNumber) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<ClaimImpl> criteria = builder.createQuery(ClaimImpl.class);
        Root<ClaimImpl> claim = criteria.from(ClaimImpl.class);
        criteria.where(builder.equal(claim.get("claimNumber"), claimNumber));
        List<ClaimImpl> claims = em.createQuery(criteria).getResultList();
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
        claimRequestDTO.setOrderNumber(order.getOrderNumber());
        List<OrderPayment> payments = order.getPayments().stream().filter(OrderPayment::isActive).collect(Collectors.toList());
        ProratedPaymentCalculator proratedPayments = new ProratedPaymentCalculator(order, payments, true, false);
        for (OrderPayment payment : payments) {
            payment.setProratedOrderPayment(proratedPayments.getOrderPayments().get(payment.getType().getType()));
        }

        ClaimResultDTO result = new ClaimResultDTO();
        result.setClaimNumber(claim.getClaimNumber());
        result.setClaimProcessorType(processorType.getType());
        EstimateRefundDTO estimate = estimateRefund(new ClaimRequest(claimRequestDTO, claim), proratedPayments, payments);
        result.setEstimate(estimate);
        if (processorType == ClaimProcessorType.RETURN_SUBMIT) {
            CalculatedProratedRefundTotal calculated = calculateProratedRefund(claim, estimate, proratedPayments, payments);
            result.setRefundedAmounts(refund(order, payments, calculated.getTotalTypedRefundAmounts()));
            claim.setProcessed(true);
            em.save(claim, true);
            result.setProcessed(true);
        }
        return result;
    }

    /**
     * Splits the claimed items' refund over the payments that paid for each item. The claimed units
     * take the larger rounded unit prices first; a claim of the whole quantity refunds the item whole.
     */
    protected EstimateRefundDTO estimateRefund(ClaimRequest claimRequest, ProratedPaymentCalculator proratedPayments, List<OrderPayment> payments) throws WorkflowException {
        Map<Long, FulfillmentGroupItem> items = new LinkedHashMap<>();
        for (FulfillmentGroup fg : claimRequest.getClaim().getOrder().getFulfillmentGroups()) {
            for (FulfillmentGroupItem fgi : fg.getFulfillmentGroupItems()) {
                items.put(fgi.getId(), fgi);
            }
        }
        List<ProratedRequest> requests = new ArrayList<>();
        Map<Long, TargetFulfilmentGroupItemDetail> details = new LinkedHashMap<>();
        Money totalAmount = new Money();
        for (Map.Entry<Long, Integer> claimed : claimRequest.getClaim().getItems().entrySet()) {
            FulfillmentGroupItem fgi = items.get(claimed.getKey());
            if (fgi == null || claimed.getValue() == null || claimed.getValue() < 1) {
                throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_REQUEST);
            }
            Money taxable = fgi.getTotalItemTaxableAmount();
            TargetFulfilmentGroupItemDetail detail = new TargetFulfilmentGroupItemDetail(fgi.getId(),
                    taxable.divide(fgi.getQuantity(), RoundingMode.CEILING), fgi.getQuantity());
            detail.setTotalAmount(taxable);
            for (ProratedPaymentItemDTO payment : proratedPayments.getItemPayments().get(fgi.getId()).getPayments().values()) {
                detail.addPayment(payment.getPaymentType(), payment.getAmount());
            }
            details.put(fgi.getId(), detail);
            requests.add(new ProratedRequest(fgi.getId(), claimed.getValue()));
            Money requested = detail.getUnitPrice().multiply(claimed.getValue());
            totalAmount = totalAmount.add(requested.greaterThan(taxable) ? taxable : requested);
        }
        EstimateRefundDTO estimate = new EstimateRefundDTO();
        List<ProratedResult> results = new ProratedRefundCalculator(claimRequest, estimate, requests, details, totalAmount).calculate(payments);
        for (ProratedResult result : results) {
            for (ProratedResultPayment payment : result.getPayments()) {
                estimate.getTypedRefundAmounts().merge(payment.getPaymentType().getType(), payment.getAmount(), Money::add);
                estimate.setRefundTotal(estimate.getRefundTotal().add(payment.getAmount()));
            }
        }
        estimate.setResults(results);
        return estimate;
    }

    /**
     * Prorates the estimated refund over the claimed items' payments, lets the validators settle the
     * rounding difference, and checks the result against the requested total and what each payment
     * type can still refund.
     */
    protected CalculatedProratedRefundTotal calculateProratedRefund(Claim claim, EstimateRefundDTO estimate, ProratedPaymentCalculator proratedPayments, List<OrderPayment> payments) throws WorkflowException {
        CalculatedProratedRefundTotal.ProratedRate rate = new CalculatedProratedRefundTotal.ProratedRate();
        for (ProratedResult result : estimate.getResults()) {
            rate.addProratedItemAmount(result.getFgiId(), result.getTotalAmount());
        }
        CalculatedProratedRefundTotal calculated = new CalculatedProratedRefundTotal(estimate.getRefundTotal(), rate);
        for (ProratedResult result : estimate.getResults()) {
            ProratedPaymentDTO origin = proratedPayments.getItemPayments().get(result.getFgiId());
            calculated.addOriginProratedPayment(origin);
        }
        CalculateProratedRefundContext context = new CalculateProratedRefundContext(claim.getClaimNumber(), claim.getClaimType(),
                ClaimProcessorType.RETURN_SUBMIT, estimate.getRefundTotal(), false);
        for (OrderPayment payment : payments) {
            context.addRemainAmount(payment.getType().getType(), payment.getAmount());
        }
        context.setCalculated(calculated);
        context.validateRemainAmounts();
        for (ProratedRefundAmountValidator validator : proratedRefundAmountValidators) {
            if (validator.canHandle(context)) {
                validator.validate(context);
                calculated.reCalculateRefundTotal();
            }
        }
        if (context.isNotEnoughRefundTotal()) {
            throw new WorkflowException(WorkflowErrorType.FAILED_COVERED_TOTAL_REFUND_AMOUNT);
        }
        for (Map.Entry<String, Money> typed : calculated.getTotalTypedRefundAmounts().entrySet()) {
            context.subtractRemainAmount(typed.getKey(), typed.getValue());
        }
        return calculated;
    }

    /**
     * Refunds each payment type's amount through the gateway of its payments, in their order, each
     * payment at most its own amount.
     */
    protected Map<String, Money> refund(Order order, List<OrderPayment> payments, Map<String, Money> typedRefundAmounts) throws PaymentException {
        Map<String, Money> refunded = new LinkedHashMap<>();
        for (OrderPayment payment : payments) {
            String type = payment.getType().getType();
            Money remain = typedRefundAmounts.getOrDefault(type, Money.ZERO).subtract(refunded.getOrDefault(type, Money.ZERO));
            Money amount = remain.greaterThan(payment.getAmount()) ? payment.getAmount() : remain;
            if (!amount.greaterThan(Money.ZERO)) {
                continue;
            }
            PaymentGatewayConfigurationService gateway = paymentGatewayConfigurationServiceProvider.getGatewayConfigurationService(payment.getGatewayType());
            if (gateway == null) {
                throw new PaymentException("No payment gateway for the payment " + payment.getId());
            }
            PaymentResponseDTO response = gateway.getTransactionService().refund(new PaymentRequestDTO()
                    .withTransactionTotal(amount.getAmount().toPlainString()).withOrderId(order.getId().toString())
                    .withReferenceNumber(payment.getReferenceNumber()).withPaymentConfigAlias(payment.getPaymentConfigAlias())
                    .withPaymentType(payment.getType()));
            if (!response.isSuccessful()) {
                throw new PaymentException("Refund failed for the payment " + payment.getId());
            }
            refunded.merge(type, amount, Money::add);
        }
        return refunded;
    }
}
