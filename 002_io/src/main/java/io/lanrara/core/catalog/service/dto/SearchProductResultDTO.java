/*
 * Every list except deeplink starts empty, and addProduct and addFeaturedProduct append in call
 * order.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.web.deeplink.DeepLink;

/**
 * One page of a product search or category listing.
 */
@Getter
@Setter
public class SearchProductResultDTO implements Serializable {

    protected CategoryDTO category;

    protected List<ProductDTO> products = new ArrayList<>();

    protected List<FeaturedProductDTO> featuredProducts = new ArrayList<>();

    protected List<ResultFacetDTO> searchFacets = new ArrayList<>();

    /**
     * Has no initial value, so it is null until set.
     */
    protected List<DeepLink> deeplink;

    protected Integer page;

    protected Integer pageSize;

    protected Integer totalResults;

    public void addProduct(ProductDTO product) {
        products.add(product);
    }

    public void addFeaturedProduct(FeaturedProductDTO featuredProduct) {
        featuredProducts.add(featuredProduct);
    }
}
