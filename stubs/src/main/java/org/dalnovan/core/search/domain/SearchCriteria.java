// Stand-in for the commerce platform's search criteria (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.catalog.domain.Category;

/** What to search: words, a category, a sort and the page (1-based). */
@Getter
@Setter
public class SearchCriteria {

    /** The request parameter holding the search words. */
    public static final String QUERY_STRING = "q";

    protected String query;

    protected Category category;

    protected String sortQuery;

    protected int page = 1;

    protected int pageSize = 15;
}
