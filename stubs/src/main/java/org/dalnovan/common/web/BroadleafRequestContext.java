// Stand-in for the commerce platform's request context (org.dalnovan), written from its callers.
package org.dalnovan.common.web;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The current request. One site and no sandbox. */
public class BroadleafRequestContext {

    protected static final String MANAGED_CATALOG_IDS = BroadleafRequestContext.class.getName() + ".managedCatalogIds";

    protected final HttpServletRequest request;

    protected BroadleafRequestContext(HttpServletRequest request) {
        this.request = request;
    }

    public static BroadleafRequestContext getBroadleafRequestContext() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return new BroadleafRequestContext(attributes instanceof ServletRequestAttributes
                ? ((ServletRequestAttributes) attributes).getRequest() : null);
    }

    /** Null outside a request. */
    public HttpServletRequest getRequest() {
        return request;
    }

    public Object getSandBox() {
        return null;
    }

    public Long getCurrentSiteId() {
        return null;
    }

    /** The catalogs the request is restricted to: none unless set (by test code) on the request. */
    @SuppressWarnings("unchecked")
    public List<Long> getManagedCatalogIds() {
        Object ids = request == null ? null : request.getAttribute(MANAGED_CATALOG_IDS);
        return ids == null ? List.of() : (List<Long>) ids;
    }

    public void setManagedCatalogIds(List<Long> managedCatalogIds) {
        request.setAttribute(MANAGED_CATALOG_IDS, managedCatalogIds);
    }
}
