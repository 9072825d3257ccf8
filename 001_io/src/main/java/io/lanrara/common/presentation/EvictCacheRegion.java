package io.lanrara.common.presentation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The cache region to clear when the admin saves the entity; contextual regions are kept per context.
 */
@Documented
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface EvictCacheRegion {

    String value();

    boolean contextual();
}
