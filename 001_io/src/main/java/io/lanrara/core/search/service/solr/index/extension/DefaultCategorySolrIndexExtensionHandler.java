/*
 * For product indexables whose field property is allCategoryNames, collects the label of each
 * parent category xref into a set, stores it in the caller's values map and reports the field as
 * handled. Any other indexable or field is reported as not handled and left for other handlers or
 * the default logic.
 */
package io.lanrara.core.search.service.solr.index.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.index.extension.AbstractSolrIndexServiceExtensionHandler;

/**
 * Solr index extension handler that populates the "allCategoryNames" property of a product
 * with the labels of all its parent categories, handling the value itself instead of
 * leaving it to the default handler.
 */
@RegisterExtensionHandler(manager = "blSolrIndexServiceExtensionManager", priority = 1000)
public class DefaultCategorySolrIndexExtensionHandler extends AbstractSolrIndexServiceExtensionHandler {

    @Resource(name="blCatalogService")
    protected CatalogService catalogService;

    private static final String PROPERTY_NAME = "allCategoryNames";
    
    
    @Override
    public ExtensionResultStatusType addPropertyValues (Indexable indexable,
            Field field, FieldType fieldType, Map<String, Object> values, String propertyName,
            List<Locale> locales) throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        // Both conditions must hold. The check reads the field's own property name, not the
        // propertyName argument.
        if (indexable instanceof Product && field.getPropertyName().equals(PROPERTY_NAME)) {
            Product product = (Product) indexable;
            // A set drops duplicate labels, so two parent xrefs whose categories are both labelled
            // "Shoes" give one value.
            Set<String> filterValues = new HashSet<String>();

            /*
             * Populate the fields set with the labels of the product's parent categories.
             */
            List<CategoryProductXref> xrefs = product.getAllParentCategoryXrefs();
            for (CategoryProductXref xref : xrefs) {
                String categoryLabel = xref.getCategory().getLabel();
                filterValues.add(categoryLabel);
            }
            // The set is stored as a single map entry and replaces any value already held under
            // that key.
            values.put("", filterValues);
             
            // HANDLED tells the extension manager that this handler supplied the value.
            return ExtensionResultStatusType.HANDLED;
        }
        
        // Leaves the value for other handlers or the default logic.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    
}
