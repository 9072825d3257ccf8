// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation.override;

/** Names of the presentation properties that a merge entry overrides. */
public class PropertyType {

    public static class AdminPresentation {
        public static final String READONLY = "readOnly";
        public static final String PROMINENT = "prominent";
        public static final String GRIDORDER = "gridOrder";
    }
}
