/*
 * Lists fulfillment options for a group by reading every option from the platform fulfillment
 * option service and mapping each to a DTO.
 */
package io.lanrara.core.order.service;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import io.lanrara.core.order.service.dto.FulfillmentOptionDTO;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.service.FulfillmentOptionService;
import org.springframework.stereotype.Service;

@Service("rcmCartService")
public class CartServiceImpl implements CartService {

    @Resource(name = "blFulfillmentOptionService")
    protected FulfillmentOptionService fulfillmentOptionService;

    /**
     * Every fulfillment option: the stand-in platform ties none to a group.
     */
    @Override
    public List<FulfillmentOptionDTO> getCapableFulfillmentOptions(FulfillmentGroup fulfillmentGroup) {
        return fulfillmentOptionService.readAllFulfillmentOptions().stream().map(option -> {
            FulfillmentOptionDTO dto = new FulfillmentOptionDTO();
            // Only the id is copied, so consumers of the DTO see ids alone.
            dto.setId(option.getId());
            return dto;
        }).collect(Collectors.toList());
    }
}
