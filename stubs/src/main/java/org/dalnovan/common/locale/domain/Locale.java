// Stand-in for the commerce platform's locale (org.dalnovan), written from its callers.
package org.dalnovan.common.locale.domain;

public interface Locale {
}
