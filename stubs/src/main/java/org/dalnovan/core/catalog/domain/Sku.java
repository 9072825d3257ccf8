// Stand-in for the commerce platform's SKU (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;

public interface Sku extends Indexable, Serializable {

    Long getId();

    Money getRetailPrice();

    Money getSalePrice();

    /** The sale price when there is one, else the retail price. */
    Money getPrice();

    boolean isDiscountable();

    List<String> getSearchTags();
}
