// Stand-in for the commerce platform's cloneable marker (org.dalnovan), written from its callers.
package org.dalnovan.common.copy;

public interface MultiTenantCloneable<T> {
}
