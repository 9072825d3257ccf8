/*
 * Serializable checkout page form: the order id, the current step, shipping forms per fulfillment
 * group, per-item multi-address requests and payment forms keyed by string.
 */
package io.lanrara.core.checkout.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.lanrara.core.checkout.service.type.CheckoutPageType;

import lombok.Getter;
import lombok.Setter;

/**
 * The checkout page's form: its page and the parts of the steps.
 */
@Getter
@Setter
public class CheckoutForm implements Serializable {

    protected Long orderId;

    protected CheckoutPageType page;

    protected List<ShippingForm> shippings = new ArrayList<>();

    /**
     * Unlike shippings and payments, this list starts null, so readers must check for null.
     */
    protected List<MultipleShippingRequestForm> multipleShippingRequests;

    protected Map<String, PaymentForm> payments = new HashMap<>();
}
