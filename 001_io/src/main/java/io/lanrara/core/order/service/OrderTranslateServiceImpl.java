/*
 * Builds the notification view of a fulfillment group by wrapping it in an OrderItemGroupDTO. The
 * DTO's constructor copies the fields, so the service keeps no state.
 */
package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.OrderItemGroupDTO;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.springframework.stereotype.Service;

@Service("rcmOrderTranslateService")
public class OrderTranslateServiceImpl implements OrderTranslateService {

    @Override
    public OrderItemGroupDTO createOrderItemGroupDTO(FulfillmentGroup fulfillmentGroup) {
        return new OrderItemGroupDTO(fulfillmentGroup);
    }
}
