// Stand-in for the commerce platform's related-product service (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service;

import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;

import java.util.ArrayList;
import java.util.List;

import org.dalnovan.core.catalog.domain.RelatedProductDTO;
import org.springframework.stereotype.Service;

/** No related or featured products are configured. */
@Service("blRelatedProductsService")
public class RelatedProductsServiceImpl implements RelatedProductsService {

    @Override
    public List<FeaturedProductDTO> getPromotableProducts(RelatedProductDTO relatedProductDTO) {
        return new ArrayList<>();
    }
}
