// Stand-in for the commerce platform's search query extension base (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr;

import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;

public abstract class AbstractSolrSearchServiceExtensionHandler implements SolrSearchServiceExtensionHandler {

    @Override
    public ExtensionResultStatusType modifySolrQuery(SolrQuery query, String qualifiedSolrQuery, List<SearchFacetDTO> facets,
            SearchCriteria searchCriteria, String defaultSort) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
