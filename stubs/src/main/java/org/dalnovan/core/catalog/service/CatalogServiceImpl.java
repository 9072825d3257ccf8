// Stand-in for the commerce platform's catalog service (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.core.catalog.service.dto.CategoryDTO;

import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.springframework.stereotype.Service;

@Service("blCatalogService")
public class CatalogServiceImpl implements CatalogService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public Product findProductById(Long productId) {
        return productId == null ? null : em.find(ProductImpl.class, productId);
    }

    @Override
    public CategoryProductXref findCategoryProductXref(Long categoryId, Long productId) {
        List<CategoryProductXref> xrefs = em.createQuery("SELECT x FROM CategoryProductXrefImpl x"
                + " WHERE x.category.id = :categoryId AND x.product.id = :productId", CategoryProductXref.class)
                .setParameter("categoryId", categoryId)
                .setParameter("productId", productId)
                .getResultList();
        return xrefs.isEmpty() ? null : xrefs.get(0);
    }

    @Override
    public CategoryDTO parse(Category category) {
        CategoryDTO dto = new CategoryDTO();
        dto.setId(category.getId());
        dto.setLabel(category.getLabel());
        return dto;
    }
}
