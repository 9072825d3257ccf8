// Stand-in for the commerce platform's related-product service (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service;

import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;

import java.util.List;

import org.dalnovan.core.catalog.domain.RelatedProductDTO;

public interface RelatedProductsService {

    List<FeaturedProductDTO> getPromotableProducts(RelatedProductDTO relatedProductDTO);
}
