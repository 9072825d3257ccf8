/*
 * Registers a Spring component that provides a variable expression called "instagram", whose
 * getAccessToken looks up the provider sign-in connection for the current request through the
 * Broadleaf request context.
 */
package io.lanrara.core.web.expression;

import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.social.connect.web.ProviderSignInUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.ServletWebRequest;

@Component
public class InstagramVariableExpression implements BroadleafVariableExpression {

    /**
     * The injection is optional, so the field stays null when no ProviderSignInUtils bean exists,
     * and getAccessToken checks for that before use.
     */
    @Autowired(required = false)
    protected ProviderSignInUtils providerSignInUtils;

    private static final String EXPRESSION_NAME = "instagram";

    @Override
    public String getName() {
        return EXPRESSION_NAME;
    }

    // Reads the provider connection from the session; no token is returned from it.
    public String getAccessToken() {
        if (providerSignInUtils == null) {
            return null;
        }
        // Wraps the current servlet request from the Broadleaf request context so the Spring
        // Social session lookup can read it.
        providerSignInUtils.getConnectionFromSession(new ServletWebRequest(BroadleafRequestContext.getBroadleafRequestContext().getRequest()));
        return null;
    }
}
