package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A fulfillment option that a group can take.
 */
@Getter
@Setter
public class FulfillmentOptionDTO implements Serializable {

    protected Long id;
}
