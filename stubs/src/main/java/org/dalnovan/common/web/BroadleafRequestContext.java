// Stand-in for the commerce platform's request context (org.dalnovan), written from its callers.
package org.dalnovan.common.web;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The current request. One site, no sandbox and no catalog restriction. */
public class BroadleafRequestContext {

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

    public List<Long> getManagedCatalogIds() {
        return List.of();
    }
}
