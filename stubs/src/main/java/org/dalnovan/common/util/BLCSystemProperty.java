// Stand-in for the commerce platform's static settings access (org.dalnovan), written from its callers.
package org.dalnovan.common.util;

import org.springframework.context.ApplicationContext;

/** Reads the running application's settings; without a running application it answers the default. */
public class BLCSystemProperty {

    public static boolean resolveBooleanSystemProperty(String name, boolean defaultValue) {
        ApplicationContext context = ApplicationContextHolder.getApplicationContext();
        return context == null ? defaultValue : context.getEnvironment().getProperty(name, Boolean.class, defaultValue);
    }
}
