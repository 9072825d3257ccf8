package io.lanrara.core.catalog.service;

import io.lanrara.core.catalog.service.dto.ProductDTO;

import org.dalnovan.core.catalog.domain.Product;

public interface CatalogDisplayService {

    /**
     * The product as shown in a list, reached from the category (null outside a category).
     */
    ProductDTO getProductDTO(Product product, Long categoryId, Boolean showInventory);
}
