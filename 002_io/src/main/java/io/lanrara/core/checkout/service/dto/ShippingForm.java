/*
 * Shipping input and choices for one fulfillment group, bound as one part of the checkout form.
 * formPrefix is prepended to field names when errors are rejected, as ShippingFormValidator does
 * for the address field.
 */
package io.lanrara.core.checkout.service.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import io.lanrara.core.order.service.dto.FulfillmentOptionDTO;
import org.dalnovan.common.address.domain.Address;
import org.dalnovan.core.order.domain.FulfillmentOption;

import lombok.Getter;
import lombok.Setter;

/**
 * The shipping of one fulfillment group: address, message, option and attributes.
 */
@Getter
@Setter
public class ShippingForm implements CheckoutInfoForm, Serializable {

    protected String formPrefix;

    protected Long fulfillmentGroupId;

    protected Address address;

    protected String fulfillmentMessage;

    protected String previousFulfillmentMessage;

    protected Boolean saveFulfillmentMessage;

    protected Boolean saveAsDefault;

    /**
     * The option id and the option entity are both held; this class does nothing to keep them in
     * step.
     */
    protected Long fulfillmentOptionId;

    protected FulfillmentOption fulfillmentOption;

    /**
     * Same element type that CartService.getCapableFulfillmentOptions returns.
     */
    protected List<FulfillmentOptionDTO> capableFulfillmentOptions;

    protected Map<String, String> shippingAttributes;
}
