/*
 * Template base for checkout page steps. populateCheckoutForm and process first run a null-safe
 * gate: one-page checkout, the ORDER_REVIEW page (populate only), or the subclass's canHandle*
 * test. They then delegate to the subclass's *Internal hook and turn its failures into an ErrorDTO
 * stored on the CheckoutPageResult. Populate failures stop the chain with HANDLED_STOP. Process
 * failures are written into the BindingResult and the error object, and the method still returns
 * NOT_HANDLED.
 */
package io.lanrara.core.checkout.service.processor;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.refinery.CheckoutFormRefinery;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.CartService;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.FulfillmentOptionService;
import org.dalnovan.core.order.service.OrderService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

public abstract class AbstractCheckoutPageProcessProvider
	implements CheckoutPageProcessProvider {

	@Resource(name = "blOrderService")
	protected OrderService orderService;

	@Resource(name = "blFulfillmentGroupService")
	protected FulfillmentGroupService fulfillmentGroupsService;

	@Resource(name = "blFulfillmentOptionService")
	protected FulfillmentOptionService fulfillmentOptionService;

	@Resource(name = "rcmCustomerOfferService")
	protected CustomerOfferService customerOfferService;

	@Resource(name = "rcmCartService")
	protected CartService cartService;

	/**
	 * With required = false, the list stays null when no CheckoutFormRefinery beans exist, so code
	 * that reads it must handle null.
	 */
	@Autowired(required = false)
	protected List<CheckoutFormRefinery> refineProviders;


	/**
	 * Subclass hook for filling the form. It runs only after populateCheckoutForm's gate passes,
	 * and a CheckoutOperationException it throws becomes the result's error plus HANDLED_STOP.
	 */
	protected abstract ExtensionResultStatusType populateCheckoutFormInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult)
		throws CheckoutOperationException;

	/**
	 * Subclass hook for handling a submitted page. Any exception it throws, checked or not, is
	 * caught by process.
	 */
	protected abstract ExtensionResultStatusType processInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult)
		throws CheckoutOperationException;

	protected abstract boolean canHandleProcess(HttpServletRequest request, CheckoutPageResult result);

	protected abstract boolean canHandlePopulate(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult);

	@Override
	public ExtensionResultStatusType populateCheckoutForm(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) {
		// The subclass test is evaluated last, so it is skipped for one-page checkout and for
		// ORDER_REVIEW. A null result gives NOT_HANDLED.
		if (result != null && (result.getOnePageCheckout() || result.getCheckoutForm().getPage().equals(CheckoutPageType.ORDER_REVIEW) || this.canHandlePopulate(request, result, bindingResult))) {
			try {
				return this.populateCheckoutFormInternal(request, result, bindingResult);
			}
			catch(CheckoutOperationException e) {
				// Replaces any error already set on the result.
				result.setError(new ErrorDTO(e));
				return ExtensionResultStatusType.HANDLED_STOP;
			}
		}
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	@Override
	public ExtensionResultStatusType postProcess(HttpServletRequest request, ExtensionResultHolder<CheckoutPageResult> resultHolder, BindingResult bindingResult) {
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	@Override
	public ExtensionResultStatusType process(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) {
		// Unlike populate, no ORDER_REVIEW shortcut applies here.
		if (result != null && (result.getOnePageCheckout() || this.canHandleProcess(request, result))) {
			try {
				return this.processInternal(request, result, bindingResult);
			} catch (Exception e) {
				ExceptionUtil.printStackTrace(e);
				if (e instanceof CheckoutOperationException) {
					// Checkout operation errors are rejected with their translated error type as
					// the code. Any other exception uses its message as the code.
					bindingResult.reject(((CheckoutOperationException)e).getErrorType().getTranslatedType());
				} else {
					bindingResult.reject(e.getMessage());
				}
				// Bind errors
				ErrorDTO error = result.getError() != null ? result.getError() : new ErrorDTO();
				// An error already on the result is reused. Each global error overwrites status,
				// detail and message, so with two global errors only the second one's values
				// remain. The reject above guarantees at least one global error, so status becomes
				// 500.
				for (ObjectError oe : CollectionUtils.emptyIfNull(bindingResult.getGlobalErrors())) {
					error.setStatus(500);
					error.setDetailMessage(oe.getCode());
					error.setMessage(oe.getDefaultMessage());
				}

				// Field errors are appended rather than overwritten, so all of them are kept.
				for (FieldError fe : CollectionUtils.emptyIfNull(bindingResult.getFieldErrors())) {
					error.addFieldError(fe.getField(), fe.getDefaultMessage());
				}

				result.setError(error);
			}
		}
		// Reached when the gate fails or after an exception. Callers see NOT_HANDLED in both cases
		// and must check result.getError() or the BindingResult to tell a failure apart.
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	protected PlacedOrder getPlacedOrder(Long id) {
		// The cast assumes the order service returns a PlacedOrder; any other Order type raises
		// ClassCastException.
		return (PlacedOrder) orderService.findOrderById(id);
	}

	public boolean isEnabled() {
		// Always enabled unless a subclass overrides this.
		return true;
	}
}
