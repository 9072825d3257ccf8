package io.lanrara.core.checkout.service.dto;

import java.io.Serializable;
import java.util.List;

import io.lanrara.core.order.service.dto.cart.CartOperationForm;

import lombok.Getter;
import lombok.Setter;

/**
 * What to check out: the whole cart, chosen cart items or product requests.
 */
@Getter
@Setter
public class CheckoutOrderItemWrapper implements Serializable {

    protected Boolean checkoutAll;

    protected Long[] checkoutOrderItemIds;

    protected List<CartOperationForm> orderItemRequests;
}
