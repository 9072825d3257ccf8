/*
 * Runs the checkout payment and offer steps of an order inside a Spring service.
 * processUnconfirmedPayment checks the order and the form through the extension manager's proxy.
 * It then hands off to createUnconfirmedOrderPayment, which swaps out any payment of the same
 * type, caps the amount at what is still owed and saves the order. createCandidateOfferContext
 * reads candidate offers, deletes cloned orders, recalculates the order and re-reads applied
 * offers. It folds those into sorted DTOs and un-chooses candidate offers that are no longer
 * applied. Validation problems travel back in the BindingResult, while missing orders and failed
 * saves raise CheckoutOperationException.
 */
package io.lanrara.core.checkout.service;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.checkout.service.extension.CheckoutPaymentExtensionManager;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;
import io.lanrara.core.order.service.dto.OfferInfoItemDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.time.SystemTime;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;

@Service("rcmCheckoutProcessService")
public class CheckoutProcessServiceImpl implements CheckoutProcessService {

    private static final Logger log = LoggerFactory.getLogger(CheckoutProcessServiceImpl.class);

    @Resource(name = "blOrderService")
    protected OrderService                           orderService;
    @Resource(name = "blOfferService")
    protected OfferService                           offerService;
    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService                    orderPaymentService;
    @Resource(name = "rcmCreditTransactionService")
    protected CreditTransactionService               creditTransactionService;
    /**
     * Each proxy call returns a status, and NOT_HANDLED means its result holder is to be ignored,
     * as both payment methods below do.
     */
    @Resource(name = "rcmCheckoutPaymentExtensionManager")
    protected CheckoutPaymentExtensionManager checkoutPaymentExtensionManager;

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = CheckoutOperationException.class)
    public BindingResult processUnconfirmedPayment(Long orderId, PaymentForm form, BindingResult bindingResult)
            throws CheckoutOperationException {

        // A zero or negative amount is a no-op: the binding result is returned unchanged and the
        // order is not even loaded.
        if (form.getAmount().lessThanOrEqual(Money.ZERO))
            return bindingResult;

        PlacedOrder order = (PlacedOrder) orderService.findOrderById(orderId, true);
        if (order == null)
            throw new CheckoutOperationException(CheckoutErrorType.NULL_CHECKOUT_ORDER);

        checkoutPaymentExtensionManager.getProxy()
                .validateUnconfirmedOrderPayment(orderId, bindingResult);

        // The prefix is changed on the form itself before the balance check runs, so the extension
        // sees it. With no prefix set and a type whose getType() is "T", it becomes
        // "payments[T].". Calling this method twice with one form appends the suffix twice.
        form.setFormPrefix(form.getFormPrefix() + "[" + form.getPaymentType().getType() + "].");

        ExtensionResultHolder<CreditDTO> resultHolder = new ExtensionResultHolder<>();

        ExtensionResultStatusType status = checkoutPaymentExtensionManager.getProxy()
                .checkBalanceIfNeeded(orderId, form, bindingResult, resultHolder);

        // Errors from either extension check stop here, before any existing payment on the order
        // is touched.
        if (bindingResult.hasErrors())
            return bindingResult;

        CreditDTO credit = null;
        // When no extension handled the balance check, credit stays null and getReferenceNumber
        // falls back to a temporary reference.
        if (!status.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            credit = resultHolder.getResult();
        }

        createUnconfirmedOrderPayment(form, order, credit, bindingResult);
        return bindingResult;
    }

    @Override
    public Money getBalance(PaymentType paymentType, Customer customer) throws CreditOperationException {
        // The payment type's type string selects the CreditType, and the balance is read without
        // recording any transaction.
        final CreditDTO credit = creditTransactionService
                .balanceWithNoTransactions(customer, CreditType.getInstance(CreditType.class, paymentType.getType()));
        return credit.getAmount();
    }

    @Override
    public void removeRedundantPayments(Order order, List<Long> removalOrderPayments) throws PricingException {
        // Each id is read and removed in list order, and the order is saved once at the end, so an
        // empty list still causes one save.
        for (Long orderPaymentId : removalOrderPayments) {
            OrderPayment orderPayment = orderPaymentService.readPaymentById(orderPaymentId);
            orderService.removePaymentFromOrder(order, orderPayment);
        }
        orderService.save(order, true);
    }

    @Override
    public CandidateOfferContext createCandidateOfferContext(PlacedOrder order) throws PricingException {

        // A non-discountable order gets an empty context, with no offer lookup and no cloned-order
        // deletion.
        if (!order.getDiscountable()) {
            return new CandidateOfferContext();
        }

        CandidateOfferContext candidateOfferContext = offerService.getCandidateOfferContext(order);
        log.debug("OrderId is " + order.getId());
        log.debug("CandidateOfferContext is below..");
        log.debug(StringUtil.toJson(candidateOfferContext));

        // Cloned orders are deleted after the candidate context is read and before offers are
        // calculated onto the order.
        deleteClonedOrders(order);

        if (candidateOfferContext.isHasCandidateOffer()) {
            log.debug("Save candidate offers to order");
            // The returned order replaces the local one, so the applied-offer lookup and the
            // chosen-flag update below work on the recalculated order.
            order = (PlacedOrder) orderService.calculateCandidateOffers(order, candidateOfferContext);
            log.debug("Save candidate offers to order :: success");
        }

        //re-fetch applied offers
        List<OfferInfo> appliedOffers = offerService.getOrderService().getOfferInfoFromOrder(order.getId());
        log.debug("Applied offers count is " + CollectionUtils.size(appliedOffers));
        List<OfferInfoDTO> offerInfoDTOs = createOfferInfoDTOFromOrder(order, appliedOffers);

        if (CollectionUtils.isNotEmpty(offerInfoDTOs)) {

            // Sorting uses OfferInfoDTO's own ordering, and the context is adjusted only when at
            // least one DTO exists.
            Collections.sort(offerInfoDTOs);
            candidateOfferContext.adjustWithAppliedOffers(offerInfoDTOs);
        }

        // This runs even with no applied offers, in which case every chosen candidate offer is
        // un-chosen.
        updateChosenToCandidateOffers(order, appliedOffers);

        return candidateOfferContext;
    }

    /**
     * Builds one DTO per applied offer, except that an ORDER_ITEM DTO whose offer id is already
     * listed with affected items is merged into that entry. For example, offer 7 applied twice,
     * once on item A and once on item B, yields one DTO holding {A, B}. A null list yields an
     * empty result.
     */
    protected List<OfferInfoDTO> createOfferInfoDTOFromOrder(PlacedOrder order, List<OfferInfo> appliedOffers) {

        List<OfferInfoDTO> offerInfoDTOs = new ArrayList<>();
        for (OfferInfo offerInfo : CollectionUtils.emptyIfNull(appliedOffers)) {

            OfferInfoDTO offerInfoDTO = offerService
                    .getOfferInfoDTOByOrderId(offerInfo, order.getId());
            log.debug("Add offerInfo to result - offerInfo.id is " + offerInfo.getId());

            if(CollectionUtils.isNotEmpty(offerInfoDTOs)) {

                // fresh ends false only after a merge, so repeats that are not ORDER_ITEM, or
                // whose registered entry has no items, are added as separate DTOs.
                boolean fresh = true;
                for(OfferInfoDTO registered : offerInfoDTOs) {

                    if(!registered.getOfferId().equals(offerInfoDTO.getOfferId())) {
                        fresh = true;
                        continue;
                    }
                    if(registered.getOfferType().equals(OfferType.ORDER_ITEM)) {

                        if(CollectionUtils.isNotEmpty(registered.getAffectedOrderItems())) {
                            // The HashSet drops items that are equal under OfferInfoItemDTO's
                            // equals and hashCode, and the rebuilt list does not keep the original
                            // item order.
                            Set<OfferInfoItemDTO> registeredItems = new HashSet<>(registered.getAffectedOrderItems());
                            registeredItems.addAll(offerInfoDTO.getAffectedOrderItems());
                            registered.withAffectedOrderItems(new ArrayList<>(registeredItems));
                            fresh = false;
                            break;
                        }
                    }
                }

                if(fresh) {
                    offerInfoDTOs.add(offerInfoDTO);
                }
            } else {
                offerInfoDTOs.add(offerInfoDTO);
            }

        }

        return offerInfoDTOs;
    }

    /**
     * Clears the chosen flag on every chosen candidate offer whose offer id matches no applied
     * offer. With chosen candidates for offers 1 and 2 and applied offers {1}, only the candidate
     * for offer 2 is cleared. The order is saved once, and only if at least one flag changed.
     */
    protected void updateChosenToCandidateOffers(PlacedOrder order, List<OfferInfo> appliedOffers) throws PricingException {

        if (CollectionUtils.isNotEmpty(order.getCandidateOffers())) {

            boolean updateOrder = false;
            for (CandidateOffer candidateOffer : order.getCandidateOffers()) {

                if (candidateOffer.isChosen()) {

                    // A null or empty applied list clears every chosen candidate without comparing
                    // ids.
                    if (CollectionUtils.isEmpty(appliedOffers)) {
                        updateOrder = true;
                        candidateOffer.setChosen(false);

                        continue;
                    }

                    boolean chosen = false;
                    for (OfferInfo offerInfo : appliedOffers) {
                        if (candidateOffer
                                .getCustomerOffer()
                                .getAssignableOffer()
                                .getOffer()
                                .getId()
                                .equals(offerInfo.getOffer().getId())) {
                            chosen = true;

                            break;
                        }
                    }

                    if (!chosen) {
                        updateOrder = true;
                        candidateOffer.setChosen(false);
                    }
                }
            }
            if (updateOrder) {
                orderService.save(order, false);
            }
        }

    }

    private void deleteClonedOrders(PlacedOrder order) {
        orderService.deleteClonedOrders(order);
    }

    protected void createUnconfirmedOrderPayment(PaymentForm form, PlacedOrder order,
            CreditDTO credit, BindingResult bindingResult) throws CheckoutOperationException {

        // At most one payment per type is kept: an earlier payment of the same type is dropped
        // before the new amount is added. This runs before the internal credit validation
        // below, which puts it back when it refuses the new payment.
        OrderPayment removedPayment = removeDuplicatedOrderPayment(form, order);

        // The remaining total is read after the duplicate was removed, so its amount counts as
        // still owed. When nothing remains, no payment is added, and a payment removed above stays
        // off the order.
        Money remain = order.getTotalAfterAppliedPayments();
        if (remain != null && remain.greaterThan(Money.ZERO)) {

            Money checkoutAmount;
            // The payment is capped at what is owed: 30 remaining and 50 requested gives 30, while
            // 80 remaining and 50 requested gives 50.
            if (remain.lessThanOrEqual(form.getAmount())) {
                checkoutAmount = remain;
            } else {
                checkoutAmount = form.getAmount();
            }

            // Only internal-credit payments get the extra check, made with the capped amount
            // rather than the requested one.
            if (form.getPaymentType().isInternalCredit()) {
                // The holder starts out holding the caller's BindingResult, and it is swapped in
                // only when an extension handled the request.
                ExtensionResultHolder<BindingResult> erh = (new ExtensionResultHolder<BindingResult>())
                        .withResult(bindingResult);
                ExtensionResultStatusType statusType = checkoutPaymentExtensionManager.getProxy().
                        validateInternalCreditPaymentRequest(order.getId(), form, checkoutAmount, erh);
                if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED))
                    bindingResult = erh.getResult();
            }

            if (!bindingResult.hasErrors()) {
                OrderPayment orderPayment = orderPaymentService.createUnconfirmedOrderPayment(form.getPaymentType(),
                        form.getPaymentGatewayType(), form.getAlias(), checkoutAmount,
                        getReferenceNumber(form.getPaymentType(), order, credit));

                orderService.addPaymentToOrder(order, orderPayment, null);
                // The payment has already been added when the save fails, and the rethrown
                // CheckoutOperationException lets the enclosing transaction roll it back.
                try {
                    orderService.save(order, true);
                } catch (PricingException e) {
                    ExceptionUtil.printStackTrace(e);
                    throw new CheckoutOperationException(CheckoutErrorType.ERROR_DURING_SAVE_PAYMENT);
                }
            } else if (removedPayment != null) {
                orderService.addPaymentToOrder(order, removedPayment, null);
            }
        }
    }

    /**
     * Only the first payment whose type equals the form's type is removed, even if several match,
     * and null is returned when none does.
     */
    private OrderPayment removeDuplicatedOrderPayment(PaymentForm form, PlacedOrder order) {
        OrderPayment removalPayment = null;
        for (OrderPayment payment : order.getPayments()) {
            if (payment.getType().equals(form.getPaymentType())) {
                removalPayment = payment;
                break;
            }
        }
        if (removalPayment != null) {
            orderService.removePaymentFromOrder(order, removalPayment);
        }
        return removalPayment;
    }

    /**
     * An internal-credit payment with a known credit uses the account number as its reference.
     * Otherwise the reference is "TEMPORARY-", then the current system time as yyyyMMddHHmmss
     * followed by unpadded milliseconds, then "-" and the order id.
     */
    private String getReferenceNumber(PaymentType paymentType, PlacedOrder order, CreditDTO credit) {
        if (paymentType.isInternalCredit() && credit != null)
            return credit.getAccountNumber();

        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        return "TEMPORARY-" + new SimpleDateFormat("yyyyMMddHHmmssS").format(SystemTime.asDate()) + "-" + order.getId();
    }

}
