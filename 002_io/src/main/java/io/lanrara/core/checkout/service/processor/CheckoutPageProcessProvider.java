package io.lanrara.core.checkout.service.processor;

import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.order.domain.PlacedOrder;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.springframework.validation.BindingResult;

/**
 * Contract for one checkout step, called through an extension manager together with the other
 * steps.
 */
public interface CheckoutPageProcessProvider
	extends ExtensionHandler {

	/**
	 * Process the checkout form and check it's correctness and consistency
	 *
	 * @param request
	 * @param result
	 * @return
	 */
	public ExtensionResultStatusType process(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult);

	/**
	 * Populates the appropriate data in the checkout form.
	 *
	 * @param request
	 */
	public ExtensionResultStatusType populateCheckoutForm(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult);

	/**
	 * postProcess the checkout form and check it's correctness and consistency
	 * @param request
	 * @param result
	 * @param bindingResult
	 * @return
	 */
	public ExtensionResultStatusType postProcess(HttpServletRequest request, ExtensionResultHolder<CheckoutPageResult> result, BindingResult bindingResult);

	/**
	 * Based on the current state of the Order, check if we can go to next page.
	 *
	 * @param result
	 * @param checkout
	 * @return
	 */
	public default ExtensionResultStatusType inspectNextPage(CheckoutPageResult result, PlacedOrder checkout, ExtensionResultHolder<CheckoutPageType> erh) {
		// By default a step has no opinion on the next page, so other handlers decide it.
		return ExtensionResultStatusType.NOT_HANDLED;
	}
}
