// Stand-in for the commerce platform's admin presentation metadata (org.dalnovan), written from its callers.
package org.dalnovan.common.presentation.client;

public enum SupportedFieldType {
    UNKNOWN, BROADLEAF_ENUMERATION, RULE_SIMPLE
}
