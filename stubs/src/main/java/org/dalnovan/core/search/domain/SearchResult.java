// Stand-in for the commerce platform's search result (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.catalog.domain.Product;

/** One page of found products, with the facets and the total number found. */
@Getter
@Setter
public class SearchResult {

    protected List<Product> products = new ArrayList<>();

    protected List<SearchFacetDTO> facets = new ArrayList<>();

    protected Integer page;

    protected Integer pageSize;

    protected Integer totalResults;
}
