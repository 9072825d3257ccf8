// Stand-in for the commerce platform's product bundle (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

public interface ProductBundle extends Product {
}
