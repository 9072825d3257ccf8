package io.lanrara.common.extension;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the class a bean and adds it, at {@link #priority()}, to the {@code ExtensionManager} bean named
 * {@link #manager()} (see {@link ExtensionHandlerRegistrar}).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface RegisterExtensionHandler {

    String manager();

    int priority();
}
