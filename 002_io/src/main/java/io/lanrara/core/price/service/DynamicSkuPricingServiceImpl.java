package io.lanrara.core.price.service;

import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;
import org.springframework.stereotype.Service;

/**
 * The pricing service that the dynamic-price filter hands to the platform; the code calls none of its members.
 */
@Service("rcmDynamicSkuPricingService")
public class DynamicSkuPricingServiceImpl implements DynamicSkuPricingService {
}
