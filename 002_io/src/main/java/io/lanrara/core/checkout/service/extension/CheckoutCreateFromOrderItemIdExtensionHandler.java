/*
 * Starts a checkout for chosen cart items when the wrapper carries order item ids. It encodes the
 * ids with their current quantities as "id-quantity" entries and calls createCheckoutOrder with
 * the CART_SELECTIVE type. When a new checkout is built, the base class rebuilds item requests
 * from the stored items and checks that the current customer owns them. The checkout goes into the
 * result holder and handling stops.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.type.CheckoutCreateType;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

@RegisterExtensionHandler(manager = "rcmCheckoutPageExtensionManager", priority = 100)
public class CheckoutCreateFromOrderItemIdExtensionHandler extends AbstractCheckoutPageExtensionHandler {

	@Override
	public ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request,
																	CheckoutOrderItemWrapper checkoutOrderItemWrapper, ExtensionResultHolder<PlacedOrder> erh)
			throws CheckoutOperationException {
		if (ArrayUtils.isNotEmpty(checkoutOrderItemWrapper.getCheckoutOrderItemIds())) {
			CheckoutCreateType checkoutCreateType = CheckoutCreateType.CART_SELECTIVE;
			Long[] orderItemIds = checkoutOrderItemWrapper.getCheckoutOrderItemIds();
			// Quantities are included, so changing how many of an item are in the cart yields a
			// different string and a different checkout lookup.
			String checkoutParameters = getCheckoutParameterFromOrderItem(orderItemIds);

			// For a new CART_SELECTIVE checkout these wrapper requests are only validated; the
			// base class replaces them with requests built from the stored items.
			CheckoutOrder checkoutOrder = createCheckoutOrder(request, checkoutOrderItemWrapper.getOrderItemRequests(),
					checkoutCreateType, checkoutParameters);
			erh.setResult(checkoutOrder);
			return ExtensionResultStatusType.HANDLED_STOP;
		}
		return ExtensionResultStatusType.NOT_HANDLED;
	}

}
