package io.lanrara.core.order.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.exception.CartOperationException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;

public interface CartOperationService {

    /**
     * Adds the form's product to the order as a new item and saves the order, priced or not.
     */
    Order addCartItem(Long orderId, CartOperationForm form, boolean priceOrder) throws CartOperationException, PricingException;

    /**
     * The forms to add at checkout, as the extension handlers leave them.
     */
    List<CartOperationForm> overrideCartOperationForm(HttpServletRequest request, List<CartOperationForm> forms);
}
