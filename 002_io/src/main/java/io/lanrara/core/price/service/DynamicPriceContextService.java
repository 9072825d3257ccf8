package io.lanrara.core.price.service;

import java.util.List;
import java.util.Map;

import io.lanrara.core.price.service.dto.DynamicPriceDTO;

public interface DynamicPriceContextService {

    /**
     * The active dynamic prices in their window whose rules all hold for the considerations, by priority,
     * each with its modifiers whose rules hold.
     */
    List<DynamicPriceDTO> getAdjustableDynamicPriceDTOs(Map<String, Object> considerations);
}
