/*
 * Answers GET /health-check with a fixed view path, ignoring the request and response, so every
 * call to that path resolves to the same template.
 */
package io.lanrara.framework.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller("rcmHealthCheckController")
public class HealthCheckController extends BroadleafAbstractController {
    /**
     * Static and protected but not final, so subclasses or same-package code can reassign the
     * returned path.
     */
    protected static String HEALTH_CHECK_TEMPLATE_PATH = "conf/status/200";

    @GetMapping("/health-check")
    public String getHealthCheck(HttpServletRequest request, HttpServletResponse response) {
        return HEALTH_CHECK_TEMPLATE_PATH;
    }
}
