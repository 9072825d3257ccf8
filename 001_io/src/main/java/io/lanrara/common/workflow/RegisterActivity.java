package io.lanrara.common.workflow;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the activity a bean named {@link #value()} and adds it to each processor named in
 * {@link #activities()} at that priority (see {@link AnnotationBaseProcessor}).
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface RegisterActivity {

    String value();

    Activity[] activities();

    @Documented
    @Target({})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Activity {

        /**
         * The processor name ({@code AnnotationBaseProcessor.getProcessorName()}).
         */
        String processor();

        /**
         * Lower runs first.
         */
        int priority();

        /**
         * The bean name of the RollbackHandler given to the activity, if any.
         */
        String rollbackHandler() default "";
    }
}
