// Stand-in for the commerce platform's pricing-consideration holder (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service.dynamic;

import java.util.HashMap;

/** The pricing considerations and pricing service of the request the current thread serves. */
public class SkuPricingConsiderationContext {

    private static final ThreadLocal<HashMap<?, ?>> CONSIDERATIONS = new ThreadLocal<>();
    private static final ThreadLocal<DynamicSkuPricingService> SERVICE = new ThreadLocal<>();

    public static HashMap<?, ?> getSkuPricingConsiderationContext() {
        return CONSIDERATIONS.get();
    }

    public static void setSkuPricingConsiderationContext(HashMap<?, ?> considerations) {
        CONSIDERATIONS.set(considerations);
    }

    public static DynamicSkuPricingService getSkuPricingService() {
        return SERVICE.get();
    }

    public static void setSkuPricingService(DynamicSkuPricingService service) {
        SERVICE.set(service);
    }

    public static void clear() {
        CONSIDERATIONS.remove();
        SERVICE.remove();
    }
}
