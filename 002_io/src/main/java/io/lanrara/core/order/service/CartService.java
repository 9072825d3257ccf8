/*
 * Cart queries; here, the fulfillment options a fulfillment group can take.
 */
package io.lanrara.core.order.service;

import java.util.List;

import io.lanrara.core.order.service.dto.FulfillmentOptionDTO;
import org.dalnovan.core.order.domain.FulfillmentGroup;

public interface CartService {

    List<FulfillmentOptionDTO> getCapableFulfillmentOptions(FulfillmentGroup fulfillmentGroup);
}
