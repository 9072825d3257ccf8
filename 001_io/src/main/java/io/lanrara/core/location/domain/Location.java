package io.lanrara.core.location.domain;

import io.lanrara.common.jpa.domain.embedded.Address;
import io.lanrara.common.jpa.domain.template.EssentialEntity;

import org.dalnovan.core.order.service.type.FulfillmentType;

/**
 * A store location: where orders of its fulfillment type are handed over (for example pickup).
 */
public interface Location extends EssentialEntity {

    String getName();

    String getPhoneNumber();

    Address getAddress();

    FulfillmentType getFulfillmentType();
}
