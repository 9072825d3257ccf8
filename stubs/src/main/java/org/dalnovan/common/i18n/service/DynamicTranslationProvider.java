// Stand-in for the commerce platform's translation lookup (org.dalnovan), written from its callers.
package org.dalnovan.common.i18n.service;

/** No translations are kept: every property reads as its stored value. */
public class DynamicTranslationProvider {

    public static String getValue(Object entity, String property, String defaultValue) {
        return defaultValue;
    }
}
