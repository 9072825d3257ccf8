// Stand-in for the commerce platform's search query extension point (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr;

import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;

public interface SolrSearchServiceExtensionHandler extends ExtensionHandler {

    /** Lets the handler add to the search query, e.g. filter queries. */
    ExtensionResultStatusType modifySolrQuery(SolrQuery query, String qualifiedSolrQuery, List<SearchFacetDTO> facets,
            SearchCriteria searchCriteria, String defaultSort);
}
