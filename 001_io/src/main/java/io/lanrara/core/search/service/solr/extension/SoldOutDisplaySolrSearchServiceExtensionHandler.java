/*
 * Keeps sold-out products out of search results by adding a filter that requires an inventory
 * value of at least 1. The handler is enabled only when the system property
 * platform.config.solr.display.soldout.product resolves to false. That property defaults to true,
 * so the filter is off unless set. The method returns NOT_HANDLED so the query goes on unchanged
 * otherwise.
 */
package io.lanrara.core.search.service.solr.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.AbstractSolrSearchServiceExtensionHandler;

@RegisterExtensionHandler(manager = "blSolrSearchServiceExtensionManager", priority = 500)
public class SoldOutDisplaySolrSearchServiceExtensionHandler extends AbstractSolrSearchServiceExtensionHandler {

    /**
     * Resolved once and then reused, so a later change to the property is not seen by this
     * instance.
     */
    protected Boolean displaySoldOutProduct;

    @Override
    public boolean isEnabled() {
        return !getDisplaySoldOutProduct();
    }

    @Override
    public ExtensionResultStatusType modifySolrQuery(SolrQuery query, String qualifiedSolrQuery, List<SearchFacetDTO> facets, SearchCriteria searchCriteria, String defaultSort) {

        // "[1 TO *]" is inclusive, so a product with inventory 0, or with no inventory value, is
        // excluded.
        String inventoryFilter = "inventory_"+ FieldType.INT.getType()+":[1 TO *]";

        query.addFilterQuery(inventoryFilter);

        return ExtensionResultStatusType.NOT_HANDLED;
    }

    protected Boolean getDisplaySoldOutProduct() {
        if (displaySoldOutProduct == null) {
            displaySoldOutProduct = BLCSystemProperty.resolveBooleanSystemProperty("platform.config.solr.display.soldout.product", true);
        }
        return displaySoldOutProduct;
    }
}
