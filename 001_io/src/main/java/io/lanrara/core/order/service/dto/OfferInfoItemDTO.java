package io.lanrara.core.order.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * An order item an offer applies to.
 */
@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class OfferInfoItemDTO implements Serializable {
    protected Long orderItemId;
}
