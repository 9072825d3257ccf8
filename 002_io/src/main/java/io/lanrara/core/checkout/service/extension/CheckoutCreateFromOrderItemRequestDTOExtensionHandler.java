/*
 * Starts a checkout directly from item requests carried in the wrapper, using the PDP create type,
 * whenever that list is not empty. The lookup string is built from each request's product id,
 * quantity and item attributes, and the requests themselves are passed on for validation and
 * adding. Because the string describes the request contents, an identical request resolves to the
 * checkout already stored rather than building a new one.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.type.CheckoutCreateType;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

@RegisterExtensionHandler(manager = "rcmCheckoutPageExtensionManager", priority = 200)
public class CheckoutCreateFromOrderItemRequestDTOExtensionHandler extends AbstractCheckoutPageExtensionHandler {

	@Override
	public ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request,
																	CheckoutOrderItemWrapper checkoutOrderItemWrapper, ExtensionResultHolder<PlacedOrder> erh)
			throws CheckoutOperationException {

		if (CollectionUtils.isNotEmpty(checkoutOrderItemWrapper.getOrderItemRequests())) {
			List<CartOperationForm> orderItemRequests = checkoutOrderItemWrapper.getOrderItemRequests();

			CheckoutOrder checkoutOrder = createCheckoutOrder(request, orderItemRequests, CheckoutCreateType.PDP,
					getCheckoutParameter(orderItemRequests));
			erh.setResult(checkoutOrder);
			return ExtensionResultStatusType.HANDLED_STOP;
		}
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	private String getCheckoutParameter(List<CartOperationForm> orderItemRequests) {
		StringJoiner checkoutParameter = new StringJoiner(SPLIT_CODE);
		for (CartOperationForm orderItemRequest : orderItemRequests) {
			// Each request yields one entry from its product id, quantity and attribute text,
			// merged with "-". A null quantity is written as the text "null" by String.valueOf.
			String parameter = StringUtil.mergeWithSplitCode("-",
					new String[]{orderItemRequest.getProductId().toString(),
					String.valueOf(orderItemRequest.getQuantity()),
					getItemAttributesParameter(orderItemRequest.getItemAttributes())});
			// Entries are joined with SPLIT_CODE, so two requests give two comma-separated
			// entries.
			checkoutParameter.add(parameter);
		}
		return checkoutParameter.toString();
	}

	public String getItemAttributesParameter(Map<String, String> itemAttributes) {
		// Renders the map as "{key=value, ...}": {color=red, size=M} gives "{color=red, size=M}"
		// and an empty map gives "{}". Key order follows the map's own iteration order.
		return itemAttributes.keySet().stream()
				.map(key -> key + "=" + itemAttributes.get(key))
				.collect(Collectors.joining(", ", "{", "}"));
	}
}
