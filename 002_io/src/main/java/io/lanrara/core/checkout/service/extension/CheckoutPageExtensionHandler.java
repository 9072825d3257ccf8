/*
 * Extension points for the checkout page: building the checkout order from a request and a
 * description of what to check out, deciding whether an order may change its discountable flag,
 * and post-processing that change. Each point writes its outcome into the given
 * ExtensionResultHolder and returns a status.
 */
package io.lanrara.core.checkout.service.extension;

import javax.servlet.http.HttpServletRequest;

import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.PlacedOrder;
import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.domain.Order;

public interface CheckoutPageExtensionHandler extends ExtensionHandler {

    /**
     * Only this point may throw CheckoutOperationException; the built order comes back through
     * erh.
     */
    ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request, CheckoutOrderItemWrapper checkoutOrderItemWrapper,
                                                             ExtensionResultHolder<PlacedOrder> erh) throws CheckoutOperationException;

    ExtensionResultStatusType isAllowedModifyDiscountable(Order order, ExtensionResultHolder<Boolean> result);

    ExtensionResultStatusType postProcessModifyOrderAdjustable(Order order, Boolean discountable, ExtensionResultHolder<Order> erh);
}
