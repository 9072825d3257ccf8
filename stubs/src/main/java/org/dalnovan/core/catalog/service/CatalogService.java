// Stand-in for the commerce platform's catalog service (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service;

import io.lanrara.core.catalog.service.dto.CategoryDTO;

import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Product;

public interface CatalogService {

    Product findProductById(Long productId);

    CategoryProductXref findCategoryProductXref(Long categoryId, Long productId);

    CategoryDTO parse(Category category);
}
