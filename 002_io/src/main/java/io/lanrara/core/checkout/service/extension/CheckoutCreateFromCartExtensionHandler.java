/*
 * Starts a checkout of the whole cart when the wrapper's checkout-all flag is set. It requires the
 * current cart to be orderable and to have at least one cart group. It then encodes the cart's
 * order id and refresh time as a CART parameter, and calls createCheckoutOrder with no item
 * requests, so that the items are read from the stored cart. The resulting checkout is placed in
 * the result holder, and handling stops there.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartDTO;
import io.lanrara.core.order.service.type.CheckoutCreateType;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.web.order.CartState;
import org.springframework.core.Ordered;

@RegisterExtensionHandler(manager = "rcmCheckoutPageExtensionManager", priority = Ordered.HIGHEST_PRECEDENCE)
public class CheckoutCreateFromCartExtensionHandler extends AbstractCheckoutPageExtensionHandler {

    @Override
    public ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request,
                                                                    CheckoutOrderItemWrapper checkoutOrderItemWrapper, ExtensionResultHolder<PlacedOrder> erh) throws CheckoutOperationException {

        // BooleanUtils.toBoolean treats null as false, so a wrapper without the flag falls through
        // to NOT_HANDLED.
        if (BooleanUtils.toBoolean(checkoutOrderItemWrapper.getCheckoutAll())) {
            CheckoutCreateType checkoutCreateType = CheckoutCreateType.CART;
            CartDTO cartDTO = CartState.getCartDTO();
            if (cartDTO != null && cartDTO.isOrderable() && !CollectionUtils.isEmpty(cartDTO.getCartGroups())) {
                // The refresh time is part of the string, so any cart refresh produces a new
                // parameter and an older checkout is not reused. The order id must stay the second
                // "-" field, because the base class parses it from index 1.
                String checkoutParameters = "CART-" + cartDTO.getOrderId() + "-"
                        + LocalDateTimeUtil.format(cartDTO.getRefreshedTime(), "yyyyMMdd-HH:mm:ss");
                CheckoutOrder checkoutOrder = createCheckoutOrder(request, null, checkoutCreateType,
                        checkoutParameters);
                erh.setResult(checkoutOrder);
                return ExtensionResultStatusType.HANDLED_STOP;
            } else {
                // Once checkout-all is requested, an unusable cart is an error rather than a
                // fall-through to other handlers.
                throw new CheckoutOperationException(CheckoutErrorType.NOT_ORDERABLE_ITEM);
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
