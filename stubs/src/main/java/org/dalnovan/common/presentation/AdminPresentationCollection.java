// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.lanrara.common.presentation.AdminPresentationGroup;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationCollection {

    String friendlyName() default "";

    AdminPresentationGroup group() default @AdminPresentationGroup(name = "", order = 0);

    int order() default 0;

    String sortProperty() default "";
}
