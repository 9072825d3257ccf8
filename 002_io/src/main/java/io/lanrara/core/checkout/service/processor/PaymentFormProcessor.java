/*
 * Fills and processes the payment step of checkout. Populating loads the site's two payment config
 * maps and marks configs outside the order's restricted payment types as unusable. It then records
 * candidate and code-applied offers, the customer's credits and the order's active payments on the
 * CheckoutPageResult, reloading the order before payments are read. Processing sends each
 * submitted PaymentForm to the checkout process service and stops at the first binding error.
 * inspectNextPage keeps the customer on the payment page while an amount is still unpaid, and the
 * canHandle* tests decide on which pages these steps run.
 */
package io.lanrara.core.checkout.service.processor;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.payment.service.PaymentConfigService;
import io.lanrara.common.payment.service.dto.PaymentConfigDTO;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.CheckoutPageService;
import io.lanrara.core.checkout.service.CheckoutProcessService;
import io.lanrara.core.checkout.service.dto.CheckoutForm;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.credit.exception.CreditOperationException;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;

@RegisterExtensionHandler(manager = "rcmCheckoutProcessor", priority = 40)
public class PaymentFormProcessor
	extends AbstractCheckoutPageProcessProvider
{
	private static final Logger log = LoggerFactory.getLogger(PaymentFormProcessor.class);

	@Resource(name = "rcmPaymentConfigService")
	protected PaymentConfigService paymentConfigService;

	@Resource(name = "rcmCheckoutPageService")
	protected CheckoutPageService checkoutPageService;

	@Resource(name = "rcmCheckoutProcessService")
	protected CheckoutProcessService checkoutProcessService;

	@Resource(name = "blOrderPaymentService")
	protected OrderPaymentService orderPaymentService;

	@Resource(name = "blOrderService")
	protected OrderService orderService;

	@Resource(name = "blOfferService")
	protected OfferService offerService;

	@Resource(name = "rcmCreditService")
	protected CreditService creditService;

	@Override
	protected ExtensionResultStatusType populateCheckoutFormInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult)
		throws CheckoutOperationException
	{
		// When the binding result has errors, the submitted payments map is left in place;
		// otherwise it is cleared before the page is rebuilt.
		if (!bindingResult.hasErrors()) {
			result.getCheckoutForm().setPayments(new HashMap<>());
		}

		// The two maps differ only in the boolean passed to getSitePaymentConfigs. Both use the
		// current site from the request context.
		Map<String, List<PaymentConfigDTO>> finalPaymentConfigs = paymentConfigService.getSitePaymentConfigs(BroadleafRequestContext.getBroadleafRequestContext().getCurrentSiteId(), true);
		Map<String, List<PaymentConfigDTO>> extraPaymentConfigs = paymentConfigService.getSitePaymentConfigs(BroadleafRequestContext.getBroadleafRequestContext().getCurrentSiteId(), false);

		PlacedOrder order = getPlacedOrder(result.getOrderId());

		// Both maps are checked against the same restriction list; entries are flagged, not
		// removed.
		checkRestrictPaymentMethods(finalPaymentConfigs, order.getRestrictPaymentTypes());
		checkRestrictPaymentMethods(extraPaymentConfigs, order.getRestrictPaymentTypes());

		result.setFinalPaymentConfigs(finalPaymentConfigs);
		result.setExtraPaymentConfigs(extraPaymentConfigs);

		inspectAppliedOffers(result, order);
		inspectCustomerCredits(result, order);
		// The order is reloaded so the payment inspection reads a fresh copy rather than the
		// instance loaded before offers and credits were inspected.
		order = (PlacedOrder) orderService.reloadOrder(order);
		inspectAppliedPayments(result, order);
		return ExtensionResultStatusType.HANDLED;
	}

	/**
	 * Only active users get credits. The map is keyed by credit type string, so two credits of one
	 * type keep only the last. With no credits, the result's credit map is not set at all.
	 */
	private void inspectCustomerCredits(CheckoutPageResult result, PlacedOrder order) {
		Customer customer = order.getCustomer();
		if (customer.isActiveUser()) {
			List<Credit> credits = creditService.getCustomerCredits(customer);
			if (CollectionUtils.isNotEmpty(credits)) {
				Map<String, CreditDTO> map = new HashMap<>();
				for (Credit credit : credits) {
					map.put(credit.getCreditType().getType(), new CreditDTO(credit));
				}
				result.setCustomerCredits(map);
			}
		}
	}

	/**
	 * Populate candidate offers and applied offer codes for the order
	 * @param result
	 * @param order Cart object
	 */
	protected void inspectAppliedOffers(CheckoutPageResult result, PlacedOrder order) {
		// Any exception here is logged and swallowed. A failure leaves the offer fields partly set
		// or unset but does not stop credits and payments from being populated.
		try {
			// Candidate offers
			CandidateOfferContext candidateOfferContext = checkoutProcessService.createCandidateOfferContext(order);
			List<CandidateOfferDTO> candidateOffers = candidateOfferContext.getAllCandidateOffers();
			result.setCandidateOffers(candidateOffers);
			result.setCandidateOfferContext(candidateOfferContext);
			result.setAppliedOffers(candidateOfferContext.getAppliedOffers());

			// Applied offer codes
			Map<Offer, OfferCode> appliedOfferCodes = this.offerService.getOffersRetrievedFromCodes(order);
			Map<String, OfferInfoDTO> appliedOfferCodeMap = new HashMap<>();
			if (MapUtils.isNotEmpty(appliedOfferCodes)) {
				for (Map.Entry<Offer, OfferCode> entry : appliedOfferCodes.entrySet()) {
					// Keyed by the code text, with the offer's info as the value.
					appliedOfferCodeMap.put(entry.getValue().getOfferCode(), new OfferInfoDTO(entry.getKey()));
				}
			}
			result.setAppliedOfferCodes(appliedOfferCodeMap);
		}
		catch (Exception e) {
			ExceptionUtil.printStackTrace(e);
		}
	}

	/**
	 * Builds the applied payments map keyed by payment type string and collects payment ids to
	 * delete. If the total after applied payments is below zero, every payment is queued for
	 * removal and none is shown; e.g. a total of 100 with 120 applied gives -20, so all payments
	 * go. Otherwise each active payment becomes a PaymentForm, and a later payment of the same
	 * type replaces an earlier one in the map.
	 */
	protected void inspectAppliedPayments(CheckoutPageResult result, PlacedOrder order) throws CheckoutOperationException {
		Map<String, PaymentForm> appliedPayments = new HashMap<>();
		List<Long> removalOrderPayments = new ArrayList<>();
		if (order.getTotalAfterAppliedPayments().lessThan(Money.ZERO)) {
			for (OrderPayment payment : CollectionUtils.emptyIfNull(order.getPayments())) {
				removalOrderPayments.add(payment.getId());
			}
		} else {
			for (OrderPayment payment : CollectionUtils.emptyIfNull(order.getPayments())) {
				boolean active = payment.isActive();
				if (active) {
					PaymentGatewayType paymentGatewayType = payment.getGatewayType();
					PaymentType paymentType = payment.getType();
					Money amount = payment.getAmount();

					PaymentForm paymentForm = new PaymentForm();
					paymentForm.setAmount(amount);
					paymentForm.setPaymentType(paymentType);
					paymentForm.setPaymentGatewayType(paymentGatewayType);
					paymentForm.setAccountNumber(payment.getReferenceNumber());
					// Internal credit payments of active users also carry the current balance. If
					// the balance lookup fails, the payment is left out of the map and queued for
					// removal.
					if (order.getCustomer().isActiveUser() && paymentType.isInternalCredit()) {
						try {
							// Check the customer's credit balance
							Money balance = checkoutProcessService.getBalance(paymentType, order.getCustomer());
							paymentForm.setBalance(balance);
						}
						catch (CreditOperationException e) {
							ExceptionUtil.printStackTrace(e);
							removalOrderPayments.add(payment.getId());
							active = false;
						}
					}

					if (active) {
						appliedPayments.put(paymentType.getType(), paymentForm);
					}
				}
			}
		}
		result.setAppliedPayments(appliedPayments);

		// Removal runs after the map is set on the result. A PricingException is rethrown as
		// ERROR_DURING_SAVE_PAYMENT, which the base populate turns into an error and HANDLED_STOP.
		if (removalOrderPayments.size() > 0) {
			try {
				checkoutProcessService.removeRedundantPayments(order, removalOrderPayments);
			}
			catch (PricingException e) {
				ExceptionUtil.printStackTrace(e);
				throw new CheckoutOperationException(CheckoutErrorType.ERROR_DURING_SAVE_PAYMENT);
			}
		}
	}

	/**
	 * Mark a payment config as not usable if its payment type is not in the restricted list
	 *
	 * @param paymentMap
	 * @param restrictPaymentTypes
	 */
	protected void checkRestrictPaymentMethods(Map<String, List<PaymentConfigDTO>> paymentMap, List<PaymentType> restrictPaymentTypes) {
		// An empty or null restriction list means no restriction. Example: restriction [X] with
		// configs of types X and Y leaves X as it was and sets Y unusable. Flags are never set
		// back to true here.
		if (CollectionUtils.isNotEmpty(restrictPaymentTypes) && MapUtils.isNotEmpty(paymentMap)) {
			for (List<PaymentConfigDTO> values : paymentMap.values()) {
				Iterator<PaymentConfigDTO> iterators = values.iterator();
				while (iterators.hasNext()) {
					PaymentConfigDTO dto = iterators.next();
					if (!restrictPaymentTypes.contains(dto.getPaymentType())) {
						dto.setUsable(false);
					}
				}
			}
		}
	}

	@Override
	protected ExtensionResultStatusType processInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult)
		throws CheckoutOperationException {
		// Only the map fetched with false is checked; when it is empty, the payment form is not
		// processed at all.
		Map<String, List<PaymentConfigDTO>> extraPaymentConfigs = paymentConfigService.getSitePaymentConfigs(
			BroadleafRequestContext.getBroadleafRequestContext().getCurrentSiteId(), false);

		// Without extra payment configuration, the payment form is not processed
		if (MapUtils.isEmpty(extraPaymentConfigs)) {
			return ExtensionResultStatusType.NOT_HANDLED;
		}

		Map<String, PaymentForm> payments = result.getCheckoutForm().getPayments();
		if (MapUtils.isEmpty(payments)) {
			return ExtensionResultStatusType.NOT_HANDLED;
		}

		for (Map.Entry<String, PaymentForm> entry : payments.entrySet()) {
			PaymentForm form = entry.getValue();
			// A null form aborts with PAYMENT_TYPE_REQUIRED, which process records on the binding
			// result and the result's error.
			if (form == null) {
				throw new CheckoutOperationException(CheckoutErrorType.PAYMENT_TYPE_REQUIRED);
			}

			// If the binding result already has errors on entry, every entry is skipped, though
			// null forms are still checked first.
			if (bindingResult.hasErrors()) {
				continue;
			}
			// The service returns the binding result to use next. The loop stops at the first
			// entry that leaves errors, so later payments are not processed.
			bindingResult = checkoutProcessService.processUnconfirmedPayment(result.getOrderId(), form, bindingResult);
			if (bindingResult.hasErrors()) {
				break;
			}
		}
		// HANDLED is returned even when binding errors were recorded.
		return ExtensionResultStatusType.HANDLED;
	}

	@Override
	protected boolean canHandleProcess(HttpServletRequest request, CheckoutPageResult result) {
		CheckoutForm checkoutForm = result.getCheckoutForm();
		return checkoutForm.getPage().equals(CheckoutPageType.PAYMENT_INFO);
	}

	@Override
	protected boolean canHandlePopulate(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) {
		CheckoutForm checkoutForm = result.getCheckoutForm();
		// Pages are compared by their order value, so this is true on PAYMENT_INFO and on every
		// later page.
		boolean shouldPopulate = checkoutForm.getPage().equals(CheckoutPageType.PAYMENT_INFO) || checkoutForm.getPage().getOrder() > CheckoutPageType.PAYMENT_INFO.getOrder();
		if (!shouldPopulate) {
			// We still populate it if there are payments applied for the order
			PlacedOrder order = getPlacedOrder(result.getOrderId());
			for (OrderPayment payment : CollectionUtils.emptyIfNull(order.getPayments())) {
				if (payment.isActive()) {
					return true;
				}
			}
		}
		return shouldPopulate;
	}

	@Override
	public ExtensionResultStatusType inspectNextPage(CheckoutPageResult result, PlacedOrder checkout, ExtensionResultHolder<CheckoutPageType> erh) {
		CheckoutForm checkoutForm = result.getCheckoutForm();
		// Applies only on the payment page. A null remaining amount, or one of zero or less, lets
		// other handlers decide. Example: with 30 still unpaid, the result is set to PAYMENT_INFO
		// and HANDLED_STOP ends the chain.
		if (checkoutForm.getPage().equals(CheckoutPageType.PAYMENT_INFO)) {
			Money remainAmount = checkout.getTotalAfterAppliedPayments();
			if (remainAmount != null && remainAmount.greaterThan(Money.ZERO)) {
				erh.setResult(CheckoutPageType.PAYMENT_INFO);
				return ExtensionResultStatusType.HANDLED_STOP;
			}
		}
		return ExtensionResultStatusType.NOT_HANDLED;
	}
}
