// Stand-in for the commerce platform's search service (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.SearchResult;
import org.springframework.stereotype.Service;

/**
 * Searches the catalogue in the database: the products of the category (in display order) whose names
 * contain the search words. No facets are configured; the sort query is not applied.
 */
@Service("blSearchService")
public class SearchServiceImpl implements SearchService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public List<SearchFacetDTO> getSearchFacets() {
        return new ArrayList<>();
    }

    @Override
    public List<SearchFacetDTO> getCategoryFacets(Category category) {
        return new ArrayList<>();
    }

    @Override
    public SearchResult findSearchResults(SearchCriteria criteria) {
        Category category = criteria.getCategory();
        String words = StringUtils.trimToNull(criteria.getQuery());
        String from = category == null ? " FROM ProductImpl p WHERE 1 = 1"
                : " FROM CategoryProductXrefImpl x JOIN x.product p WHERE x.category.id = :categoryId";
        if (words != null) {
            from += " AND LOWER(p.name) LIKE :words";
        }
        TypedQuery<Long> count = em.createQuery("SELECT COUNT(p)" + from, Long.class);
        TypedQuery<Product> select = em.createQuery("SELECT p" + from
                + (category == null ? " ORDER BY p.id" : " ORDER BY x.displayOrder, p.id"), Product.class);
        for (TypedQuery<?> query : List.of(count, select)) {
            if (category != null) {
                query.setParameter("categoryId", category.getId());
            }
            if (words != null) {
                query.setParameter("words", "%" + words.toLowerCase(Locale.ROOT) + "%");
            }
        }
        int page = Math.max(criteria.getPage(), 1);
        int pageSize = Math.max(criteria.getPageSize(), 1);
        select.setFirstResult((page - 1) * pageSize);
        select.setMaxResults(pageSize);

        SearchResult result = new SearchResult();
        result.setProducts(select.getResultList());
        result.setPage(page);
        result.setPageSize(pageSize);
        result.setTotalResults(count.getSingleResult().intValue());
        return result;
    }
}
