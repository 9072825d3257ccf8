/*
 * Supplies the search tags for the defaultSku.searchTag index field. addPropertyValues takes the
 * tags from the indexable itself when it is a Sku, or from the product's default SKU otherwise.
 * setTags then stores them as a set in the values map.
 */
package io.lanrara.core.search.service.solr.index.extension;

import com.google.common.collect.Sets;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.index.extension.AbstractSolrIndexServiceExtensionHandler;
import org.dalnovan.core.search.service.solr.index.extension.SolrIndexServiceExtensionHandler;

@RegisterExtensionHandler(manager = "blSolrIndexServiceExtensionManager", priority = 400)
public class SkuTagsSolrIndexServiceExtensionHandler extends AbstractSolrIndexServiceExtensionHandler implements SolrIndexServiceExtensionHandler {

    @Override
    public ExtensionResultStatusType addPropertyValues(Indexable indexable, Field field, FieldType fieldType,
                                                       Map<String, Object> values, String propertyName, List<Locale> locales) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        if (field.getPropertyName().equals("defaultSku.searchTag")) {
            List<String> searchTags = null;
            // Any indexable that is not a Sku is cast to Product, so this handler expects only
            // those two kinds for this property.
            if (indexable instanceof Sku) {
                searchTags = ((Sku) indexable).getSearchTags();
            }else {
                searchTags = ((Product) indexable).getDefaultSku().getSearchTags();
            }
            setTags(values, searchTags.toArray(new String[]{}));
            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private void setTags(Map<String, Object> values, String[] searchTags) {
        // An empty tag list puts nothing into values, yet addPropertyValues still returns HANDLED
        // in that case.
        if (ArrayUtils.isNotEmpty(searchTags)) {
            // The set drops duplicates, so tags red, red and sale are stored as red and sale.
            Set<String> tags = Sets.newHashSet(searchTags);
            values.put(StringUtils.EMPTY, tags);
        }
    }
}
