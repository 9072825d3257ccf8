// Stand-in for the commerce platform's search request service (org.dalnovan), written from its callers.
package org.dalnovan.core.web.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.SearchFacetResultDTO;
import org.springframework.stereotype.Service;

@Service("blSearchFacetDTOService")
public class SearchFacetDTOServiceImpl implements SearchFacetDTOService {

    @Override
    public SearchCriteria buildSearchCriteria(HttpServletRequest request, List<SearchFacetDTO> availableFacets) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSortQuery(request.getParameter("sort"));
        criteria.setPage(NumberUtils.toInt(request.getParameter("page"), criteria.getPage()));
        criteria.setPageSize(NumberUtils.toInt(request.getParameter("pageSize"), criteria.getPageSize()));
        return criteria;
    }

    @Override
    public void setActiveFacetResults(List<SearchFacetDTO> facets, HttpServletRequest request) {
        for (SearchFacetDTO facet : CollectionUtils.emptyIfNull(facets)) {
            String[] selected = request.getParameterValues(facet.getAbbreviation());
            for (SearchFacetResultDTO value : CollectionUtils.emptyIfNull(facet.getFacetValues())) {
                value.setActive(ArrayUtils.contains(selected, value.getValue()));
                facet.setActive(facet.isActive() || value.isActive());
            }
        }
    }
}
