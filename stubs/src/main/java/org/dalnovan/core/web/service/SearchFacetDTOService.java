// Stand-in for the commerce platform's search request service (org.dalnovan), written from its callers.
package org.dalnovan.core.web.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;

public interface SearchFacetDTOService {

    /** The sort and page of the request ("sort", "page", "pageSize"); the search words are left to the caller. */
    SearchCriteria buildSearchCriteria(HttpServletRequest request, List<SearchFacetDTO> availableFacets);

    /** Marks the facet values the request selects (parameter: the facet's abbreviation) and their facets active. */
    void setActiveFacetResults(List<SearchFacetDTO> facets, HttpServletRequest request);
}
