// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMapFields {

    String toOneTargetProperty() default "";

    String toOneParentProperty() default "";

    AdminPresentationMapField[] mapDisplayFields();
}
