// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation.override;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentationMergeOverride {

    String name();

    AdminPresentationMergeEntry[] mergeEntries();
}
