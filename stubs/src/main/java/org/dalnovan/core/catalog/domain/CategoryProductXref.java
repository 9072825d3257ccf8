// Stand-in for the commerce platform's category-product link (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public interface CategoryProductXref extends Serializable {

    Category getCategory();

    BigDecimal getDisplayOrder();
}
