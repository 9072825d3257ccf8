/*
 * Restricts product searches to the managed catalog ids found in the current request context. It
 * does this with a tagged Solr filter on the product "catalog" index field. The handler is
 * registered and reports its priority as Ordered.HIGHEST_PRECEDENCE. Solr field names come from a
 * static cache keyed by index field id and field type id. The most recently resolved name is also
 * stored in the catalogFieldName instance field.
 */
package io.lanrara.core.search.service.solr.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.search.service.IndexFieldService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.EfficientLRUMap;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.search.domain.FieldEntityType;
import org.dalnovan.core.search.domain.IndexField;
import org.dalnovan.core.search.domain.IndexFieldType;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.service.solr.AbstractSolrSearchServiceExtensionHandler;
import org.dalnovan.core.search.service.solr.SolrHelperService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;

@RegisterExtensionHandler(manager = "blSolrSearchServiceExtensionManager", priority = Ordered.HIGHEST_PRECEDENCE)
public class CatalogSolrSearchServiceExtensionHandler extends AbstractSolrSearchServiceExtensionHandler {

    /**
     * Static and shared by all instances; the keys are fieldId_fieldTypeId, and null property
     * names are cached as well.
     */
    private static final Map<String, String> CACHED_PROPERTY_NAME = new EfficientLRUMap<>(10000);

    @Autowired
    protected IndexFieldService indexFieldService;

    @Autowired
    protected SolrHelperService solrHelperService;

    /**
     * Instance state overwritten on each filtered query, so it holds the name from the latest
     * call.
     */
    protected String catalogFieldName = "";

    @Override
    public ExtensionResultStatusType modifySolrQuery(SolrQuery query, String qualifiedSolrQuery, List<SearchFacetDTO> facets, SearchCriteria searchCriteria, String defaultSort) {

        IndexField field = indexFieldService.findIndexField(FieldEntityType.PRODUCT, "catalog");

        // With no "catalog" index field, or no managed catalog ids in the request context, no
        // filter is added. NOT_HANDLED is returned either way, so the later handlers still run.
        if (field != null) {
            List<Long> managedCatalogIds = BroadleafRequestContext.getBroadleafRequestContext().getManagedCatalogIds();

            if (CollectionUtils.isNotEmpty(managedCatalogIds)) {
                List<String> catalogIds = managedCatalogIds
                        .stream().map(String::valueOf)
                        .collect(Collectors.toList());

                // only the first field type is used
                for (IndexFieldType fieldType : field.getFieldTypes()) {
                    catalogFieldName = getPropertyNameForIndexField(field, fieldType);
                    String filterQuery = "";

                    String catalogs = getCatalogFilterValue(catalogIds);
                    // For ids [3, 7] and field name c this gives {!tag=c}c:("" OR "3" OR "7"). The
                    // tag lets facet requests exclude this filter by name with Solr's {!ex=c}
                    // syntax.
                    filterQuery = "{!tag="+catalogFieldName+"}"+catalogFieldName+":" + catalogs;

                    query.addFilterQuery(filterQuery);

                    return ExtensionResultStatusType.NOT_HANDLED;
                }
            }
        }

        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private String getPropertyNameForIndexField(IndexField field, IndexFieldType fieldType) {

        String key = field.getId() + "_" + fieldType.getId();
        if (CACHED_PROPERTY_NAME.containsKey(key)) {

            return CACHED_PROPERTY_NAME.get(key);
        } else {

            String propertyName = solrHelperService.getPropertyNameForIndexField(field, fieldType.getFieldType());
            CACHED_PROPERTY_NAME.put(key, propertyName);
            return propertyName;
        }
    }

    /**
     * Returns false when any existing filter contains "}name:", which is the shape of a tagged
     * filter on this field; returns true for a null or empty array.
     */
    private boolean isShouldModifyFilterQuery(String catalogFieldName, String[] filterQueries) {
        boolean shouldModifyFilterQuery = true;
        if (ArrayUtils.isNotEmpty(filterQueries)) {
            for (String filter : filterQueries) {
                if (StringUtils.contains(filter, "}" + catalogFieldName + ":")) {
                    shouldModifyFilterQuery = false;
                    break;
                }
            }
        }
        return shouldModifyFilterQuery;
    }

    /**
     * Each id is wrapped in quotes without escaping; for an empty list the result is ("").
     */
    protected String getCatalogFilterValue(List<String> catalogIds) {
        StringBuilder sb = new StringBuilder();
        // the empty value is always part of the catalog filter
        sb.append("(\"\"");

        for (String catalog : catalogIds) {
            sb.append(" OR ");
            sb.append("\""+catalog+"\"");
        }

        sb.append(")");

        return sb.toString();
    }

    @Override
    public int getPriority() {
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
