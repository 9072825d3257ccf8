// Stand-in for the commerce platform's extension result status (org.dalnovan), written from its callers.
package org.dalnovan.common.extension;

public enum ExtensionResultStatusType {
    HANDLED, HANDLED_CONTINUE, HANDLED_STOP, NOT_HANDLED
}
