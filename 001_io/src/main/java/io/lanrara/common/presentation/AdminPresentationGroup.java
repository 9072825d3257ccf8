package io.lanrara.common.presentation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The admin form group of a field, with its order.
 */
@Documented
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationGroup {

    String name();

    int order();
}
