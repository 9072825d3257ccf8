// Stand-in for the commerce platform's dynamic SKU pricing service (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service.dynamic;

/** Prices SKUs for the considerations of the current request (see {@link SkuPricingConsiderationContext}). */
public interface DynamicSkuPricingService {
}
