/*
 * Runs once all singleton beans exist. It finds every bean that carries RegisterExtensionHandler
 * and registers it with the ExtensionManager bean named in that annotation, at the annotation's
 * priority.
 */
package io.lanrara.common.extension;

import java.util.Map;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.stereotype.Component;

/**
 * Once every singleton exists, adds each {@link RegisterExtensionHandler} bean to its named manager.
 */
@Component
public class ExtensionHandlerRegistrar implements SmartInitializingSingleton {

    private final ListableBeanFactory beanFactory;

    public ExtensionHandlerRegistrar(ListableBeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void afterSingletonsInstantiated() {
        for (Map.Entry<String, Object> entry : beanFactory.getBeansWithAnnotation(RegisterExtensionHandler.class).entrySet()) {
            RegisterExtensionHandler annotation = beanFactory.findAnnotationOnBean(entry.getKey(), RegisterExtensionHandler.class);
            // getBean throws when no ExtensionManager bean has that name, and the cast throws when
            // the annotated bean is not an ExtensionHandler.
            ExtensionManager manager = beanFactory.getBean(annotation.manager(), ExtensionManager.class);
            manager.registerHandler((ExtensionHandler) entry.getValue(), annotation.priority());
        }
    }
}
