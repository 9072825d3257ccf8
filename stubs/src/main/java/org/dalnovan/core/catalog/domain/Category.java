// Stand-in for the commerce platform's category (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

public interface Category extends Serializable {

    Long getId();

    String getLabel();

    /** The category's sort orders, first the default; elements are the project's CategorySortType. */
    List<?> getSortTypes();
}
