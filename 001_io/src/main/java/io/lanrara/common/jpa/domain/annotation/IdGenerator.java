package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an {@code @Id} field: ids come from the row {@link #value()} of the id table, and the primary-key
 * column is named {@link #columnName()} (the field name when empty). Applied by
 * {@link io.lanrara.common.jpa.EntityAnnotationSupport}.
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdGenerator {

    String value();

    String columnName() default "";
}
