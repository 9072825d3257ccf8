// Stand-in for the commerce platform's settings service (org.dalnovan), written from its callers.
package org.dalnovan.common.config.service;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/** Reads the application's settings (application.properties, environment, command line). */
@Service("blSystemPropertiesService")
public class SystemPropertiesServiceImpl implements SystemPropertiesService {

    protected final Environment environment;

    public SystemPropertiesServiceImpl(Environment environment) {
        this.environment = environment;
    }

    @Override
    public boolean resolveBooleanSystemProperty(String name, boolean defaultValue) {
        return environment.getProperty(name, Boolean.class, defaultValue);
    }
}
