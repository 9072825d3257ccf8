// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.lanrara.common.presentation.EvictCacheRegion;
import io.lanrara.common.presentation.client.MainActionType;
import org.dalnovan.common.presentation.client.EntityFormActionType;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationClass {

    String friendlyName() default "";

    /**
     * This defaults to FALSE, whereas the platform's enum has a not-specified value that it uses
     * as the default.
     */
    PopulateToOneFieldsEnum populateToOneFields() default PopulateToOneFieldsEnum.FALSE;

    boolean excludeFromPolymorphism() default false;

    String[] additionalCustomCriteria() default {};

    EvictCacheRegion[] evictCacheRegionOnMerge() default {};

    MainActionType[] overrideMainActions() default {};

    EntityFormActionType[] overrideEntityFormActions() default {};
}
