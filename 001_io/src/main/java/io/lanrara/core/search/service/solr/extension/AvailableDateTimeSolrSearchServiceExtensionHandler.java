/*
 * Adds a Solr filter query to each product search that hides products outside their availability
 * window. It first resolves the Solr names of four product index fields: availableAt,
 * availableUntil, forcedDisplay and forcedHiddenWhenActive. These lookups are cached in a static
 * map. If the caller's filter queries already start with either date field, only the
 * forcedHiddenWhenActive:false clause is added. Otherwise the full window filter is built, and
 * forced-display products can still pass it. The method returns NOT_HANDLED on every path.
 */
package io.lanrara.core.search.service.solr.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.search.service.IndexFieldService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.EfficientLRUMap;
import org.dalnovan.core.search.domain.FieldEntityType;
import org.dalnovan.core.search.domain.IndexField;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.AbstractSolrSearchServiceExtensionHandler;
import org.dalnovan.core.search.service.solr.SolrHelperService;
import org.springframework.beans.factory.annotation.Autowired;

@RegisterExtensionHandler(manager = "blSolrSearchServiceExtensionManager", priority = 1)
public class AvailableDateTimeSolrSearchServiceExtensionHandler extends AbstractSolrSearchServiceExtensionHandler {
    
    /**
     * Static, so all instances share it; the keys have the form entityType_propertyName_fieldType.
     */
    private static final Map<String, String> CACHED_PROPERTY_NAME = new EfficientLRUMap<>(10000);
    
    @Autowired
    protected IndexFieldService indexFieldService;

    @Autowired
    protected SolrHelperService solrHelperService;

    @Override
    public ExtensionResultStatusType modifySolrQuery(SolrQuery query, String qualifiedSolrQuery, List<SearchFacetDTO> facets, SearchCriteria searchCriteria, String defaultSort) {

        String availableAtKey = this.getPropertyNameForFieldFacet(FieldEntityType.PRODUCT, "defaultSku.availableAt", FieldType.DATE);
        String availableUntilKey = this.getPropertyNameForFieldFacet(FieldEntityType.PRODUCT, "defaultSku.availableUntil", FieldType.DATE);
        String forceDisplayKey = this.getPropertyNameForFieldFacet(FieldEntityType.PRODUCT, "forcedDisplay", FieldType.BOOLEAN);
        String forceHiddenWhenActiveKey = this.getPropertyNameForFieldFacet(FieldEntityType.PRODUCT, "forcedHiddenWhenActive", FieldType.BOOLEAN);

        // If any of these four fields is not indexed, the query is left untouched.
        if(availableAtKey != null && availableUntilKey != null && forceDisplayKey != null && forceHiddenWhenActiveKey != null) {

            // 날짜 조건이 이미 필터에 있으면 기본 필터링을 적용하지 않고 forceHidden 처리만 해준다
            boolean dateRestrict = isShouldUseDateRestrict(query, availableAtKey, availableUntilKey);

            // With a resolved field name h this is "(h:false)". It is ANDed into every clause of
            // the default filter except the forced-display, not-yet-available one.
            String hideWhenActiveQuery = "(" + forceHiddenWhenActiveKey + ":false)";

            if(dateRestrict) {
                String filterQuery = getDefaultFilterQuery(availableAtKey, availableUntilKey, forceDisplayKey, hideWhenActiveQuery);

                query.addFilterQuery(filterQuery);
            } else {
                // Without a date restriction the filter is just the hidden check in an extra pair
                // of parentheses, for example "((h:false))".
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("(").append(hideWhenActiveQuery).append(")");

                query.addFilterQuery(stringBuilder.toString());
            }
        }

        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Builds (availableAt < NOW AND (no availableUntil OR availableUntil > NOW) AND not hidden) OR
     * ((forced AND not hidden) OR (forced AND availableAt >= NOW)). For example, a forced product
     * that is currently in its window but flagged hidden fails all three branches and is dropped.
     * A forced product that becomes available tomorrow passes the last branch even when it is
     * flagged hidden.
     */
    private String getDefaultFilterQuery(String availableAtKey, String availableUntilKey, String forceDisplayKey, String hideWhenActiveQuery) {
        // "[* TO NOW}" includes everything up to NOW but excludes NOW itself; "{NOW TO *]" below
        // excludes NOW from the other side.
        String availableAtQuery = availableAtKey+":[* TO NOW}";
        // The "*:* -field:[* TO *]" form matches documents that have no availableUntil value at
        // all. A purely negative clause inside an OR needs *:* to subtract from.
        String availableUntilQuery = "( (*:* -"+availableUntilKey+":[* TO *]) OR ("+availableUntilKey+":{NOW TO *]) )";

        String notActiveAvailableAtQuery = availableAtKey+":[NOW TO *}";
        String forceDisplayQuery = "("+forceDisplayKey+":true)";

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(").append(availableAtQuery)
                .append(" AND ").append(availableUntilQuery)
                .append(" AND ").append(hideWhenActiveQuery).append(")");

        stringBuilder.append(" OR ((").append(forceDisplayQuery)
                .append(" AND ").append(hideWhenActiveQuery).append(")")
                .append(" OR (").append(forceDisplayQuery).append(" AND ").append(notActiveAvailableAtQuery).append(")")
                .append(")");

        return stringBuilder.toString();
    }

    /**
     * Only the text before the first colon of each existing filter is compared, and it must equal
     * a field name exactly. A filter with no colon is compared in full, and a null entry becomes
     * "". Any single match turns the default window filter off.
     */
    private boolean isShouldUseDateRestrict(SolrQuery query, String availableAtKey, String availableUntilKey) {
        boolean dateRestrict = true;
        if (ArrayUtils.isNotEmpty(query.getFilterQueries())) {
            String fieldName = "";
            String[] queries = query.getFilterQueries();
            for (String q : queries) {
                fieldName = StringUtils.defaultString(StringUtils.substringBefore(q, ":"));
                if (fieldName.equals(availableAtKey) || fieldName.equals(availableUntilKey)) {
                    dateRestrict = false;
                    break;
                }
            }
        }
        return dateRestrict;
    }

    /**
     * Only lookups whose index field exists are cached. When the field is missing, null is
     * returned and looked up again on the next query. A null name from solrHelperService is
     * cached, and containsKey then returns that null.
     */
    protected String getPropertyNameForFieldFacet(FieldEntityType entityType, String propertyName, FieldType fieldType) {
        
        String key = entityType.getType() + "_" + propertyName + "_" + fieldType.getType(); 
        if(CACHED_PROPERTY_NAME.containsKey(key)) {
            
            return CACHED_PROPERTY_NAME.get(key);
        } else {
            
            String result = null;
            
            IndexField field = indexFieldService.findIndexField(entityType, propertyName);
            if (field != null) {
                result = solrHelperService.getPropertyNameForIndexField(field, fieldType);
                CACHED_PROPERTY_NAME.put(key, result);
            }
            return result;
        }
    }
    
}
