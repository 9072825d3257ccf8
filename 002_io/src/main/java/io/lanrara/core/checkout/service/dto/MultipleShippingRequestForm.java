package io.lanrara.core.checkout.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One order item sent to one of the customer's addresses.
 */
@Getter
@Setter
public class MultipleShippingRequestForm implements Serializable {

    protected Long orderItemId;

    protected Long addressId;
}
