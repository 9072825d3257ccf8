// Stand-in for the commerce platform's dynamic SKU pricing filter (org.dalnovan), written from its callers.
package org.dalnovan.core.web.catalog;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;
import org.dalnovan.core.catalog.service.dynamic.SkuPricingConsiderationContext;
import org.springframework.core.Ordered;

/**
 * Puts the request's pricing considerations and pricing service into {@link SkuPricingConsiderationContext}
 * while the rest of the chain runs.
 */
public abstract class AbstractDynamicSkuPricingFilter implements Filter, Ordered {

    public abstract DynamicSkuPricingService getDynamicSkuPricingService(ServletRequest request);

    @SuppressWarnings("rawtypes")
    public abstract HashMap getPricingConsiderations(ServletRequest request);

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        SkuPricingConsiderationContext.setSkuPricingConsiderationContext(getPricingConsiderations(request));
        SkuPricingConsiderationContext.setSkuPricingService(getDynamicSkuPricingService(request));
        try {
            chain.doFilter(request, response);
        } finally {
            SkuPricingConsiderationContext.clear();
        }
    }
}
