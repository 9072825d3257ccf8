// Stand-in for the commerce platform's cart state (org.dalnovan), written from its callers.
package org.dalnovan.core.web.order;

import java.time.LocalDateTime;

import io.lanrara.core.order.service.dto.cart.CartDTO;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * The current request's cart.
 */
public class CartState {

    protected static final String CART_ATTRIBUTE = "cart";

    /** The cart that the request holds, else the current customer's order in process (kept in the request). */
    public static Order getCart() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        Order cart = (Order) attributes.getAttribute(CART_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
        Customer customer = cart == null ? CustomerState.getCustomer() : null;
        if (customer != null && customer.getId() != null) {
            cart = ApplicationContextHolder.getApplicationContext().getBean("blOrderService", OrderService.class).findCartForCustomer(customer);
            setCart(cart);
        }
        return cart;
    }

    public static void setCart(Order cart) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            attributes.setAttribute(CART_ATTRIBUTE, cart, RequestAttributes.SCOPE_REQUEST);
        }
    }

    /**
     * The current cart as the pages see it, built once per request: orderable when it has items, one group of all its items.
     */
    public static CartDTO getCartDTO() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        Order cart = getCart();
        if (attributes == null || cart == null) {
            return null;
        }
        CartDTO dto = (CartDTO) attributes.getAttribute(CART_ATTRIBUTE + "DTO", RequestAttributes.SCOPE_REQUEST);
        if (dto == null) {
            dto = new CartDTO();
            dto.setOrderId(cart.getId());
            dto.setOrderable(!cart.getOrderItems().isEmpty());
            if (dto.isOrderable()) {
                dto.getCartGroups().add(cart.getOrderItems());
            }
            dto.setRefreshedTime(LocalDateTime.now());
            attributes.setAttribute(CART_ATTRIBUTE + "DTO", dto, RequestAttributes.SCOPE_REQUEST);
        }
        return dto;
    }
}
