// Stand-in for the commerce platform's related-product request (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import lombok.Getter;
import lombok.Setter;

/** Which related products to find: of a product or of a category, of one type. */
@Getter
@Setter
public class RelatedProductDTO {

    protected Long productId;

    protected Long categoryId;

    protected boolean cumulativeResults;

    protected RelatedProductType type;
}
