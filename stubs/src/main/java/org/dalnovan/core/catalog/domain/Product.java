// Stand-in for the commerce platform's product (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;

public interface Product extends Indexable, Serializable {

    Long getId();

    String getName();

    Category getCategory();

    List<CategoryProductXref> getAllParentCategoryXrefs();

    Sku getDefaultSku();

    List<Sku> getAdditionalSkus();

    /** The default SKU's sale price. */
    Money getSalePrice();

    /** The default SKU's retail price. */
    Money getRetailPrice();
}
