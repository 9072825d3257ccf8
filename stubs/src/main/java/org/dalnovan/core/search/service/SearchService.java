// Stand-in for the commerce platform's search service (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service;

import java.util.List;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.SearchResult;

public interface SearchService {

    List<SearchFacetDTO> getSearchFacets();

    List<SearchFacetDTO> getCategoryFacets(Category category);

    SearchResult findSearchResults(SearchCriteria criteria) throws ServiceException;
}
