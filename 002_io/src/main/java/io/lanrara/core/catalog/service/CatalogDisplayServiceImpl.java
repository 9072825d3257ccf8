/*
 * Builds the list view of a product by copying its id, name, retail price and sale price into a
 * ProductDTO.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.core.catalog.service.dto.ProductDTO;

import org.dalnovan.core.catalog.domain.Product;
import org.springframework.stereotype.Service;

/**
 * The catalogue keeps no inventory, so showInventory changes nothing.
 */
@Service("rcmCatalogDisplayService")
public class CatalogDisplayServiceImpl implements CatalogDisplayService {

    @Override
    public ProductDTO getProductDTO(Product product, Long categoryId, Boolean showInventory) {
        ProductDTO dto = new ProductDTO();
        dto.setProductId(product.getId());
        dto.setName(product.getName());
        // Taken from the caller rather than from the product, so it stays null outside a category.
        dto.setCategoryId(categoryId);
        dto.setRetailPrice(product.getRetailPrice());
        dto.setSalePrice(product.getSalePrice());
        return dto;
    }
}
