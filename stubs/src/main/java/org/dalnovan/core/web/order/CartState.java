// Stand-in for the commerce platform's cart state (org.dalnovan), written from its callers.
package org.dalnovan.core.web.order;

import org.dalnovan.core.order.domain.Order;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * The current request's cart.
 */
public class CartState {

    protected static final String CART_ATTRIBUTE = "cart";

    public static Order getCart() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : (Order) attributes.getAttribute(CART_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
    }

    public static void setCart(Order cart) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            attributes.setAttribute(CART_ATTRIBUTE, cart, RequestAttributes.SCOPE_REQUEST);
        }
    }
}
