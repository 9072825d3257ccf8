// Stand-in for the commerce platform's extension handler (org.dalnovan), written from its callers.
package org.dalnovan.common.extension;

public interface ExtensionHandler {

    default int getPriority() {
        return 0;
    }

    default boolean isEnabled() {
        return true;
    }
}
