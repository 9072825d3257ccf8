// Stand-in for the commerce platform's base web controller (org.dalnovan), written from its callers.
package org.dalnovan.common.web.controller;

import javax.servlet.http.HttpServletRequest;

public abstract class BroadleafAbstractController {

    protected boolean isAjaxRequest(HttpServletRequest request) {
        return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"))
                || "true".equals(request.getParameter("ajax"));
    }
}
