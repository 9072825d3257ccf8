// Stand-in for the commerce platform's search index extension manager (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr.index.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("blSolrIndexServiceExtensionManager")
public class SolrIndexServiceExtensionManager extends ExtensionManager<SolrIndexServiceExtensionHandler> {

    public SolrIndexServiceExtensionManager() {
        super(SolrIndexServiceExtensionHandler.class);
    }
}
