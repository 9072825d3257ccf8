package io.lanrara.core.checkout.service.dto;

import java.io.Serializable;

import io.lanrara.common.exception.error.ErrorDTO;

import lombok.Getter;
import lombok.Setter;

/**
 * What the checkout steps read and fill for one page of a checkout order.
 */
@Getter
@Setter
public class CheckoutPageResult implements Serializable {

    protected Long orderId;

    protected Boolean onePageCheckout = false;

    protected CheckoutForm checkoutForm = new CheckoutForm();

    protected ErrorDTO error;
}
