// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.lanrara.common.presentation.AdminPresentationGroup;
import org.dalnovan.common.presentation.client.SupportedFieldType;

/**
 * The stub declares only a subset of the platform's attributes, so setting any other attribute
 * fails to compile.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentation {

    String friendlyName() default "";

    String tooltip() default "";

    String tab() default "";

    int tabOrder() default 0;

    AdminPresentationGroup group() default @AdminPresentationGroup(name = "", order = 0);

    int order() default 0;

    int gridOrder() default 0;

    boolean prominent() default false;

    boolean excluded() default false;

    boolean readOnly() default false;

    boolean translatable() default false;

    boolean largeEntry() default false;

    String defaultValue() default "";

    RequiredOverride requiredOverride() default RequiredOverride.IGNORED;

    SupportedFieldType fieldType() default SupportedFieldType.UNKNOWN;

    String broadleafEnumeration() default "";

    String ruleIdentifier() default "";
}
