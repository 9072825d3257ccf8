package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.OrderItemGroupDTO;

import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * Turns orders into the views' DTOs.
 */
public interface OrderTranslateService {

    OrderItemGroupDTO createOrderItemGroupDTO(FulfillmentGroup fulfillmentGroup);
}
