// Stand-in for the commerce platform's settings service (org.dalnovan), written from its callers.
package org.dalnovan.common.config.service;

public interface SystemPropertiesService {

    boolean resolveBooleanSystemProperty(String name, boolean defaultValue);
}
