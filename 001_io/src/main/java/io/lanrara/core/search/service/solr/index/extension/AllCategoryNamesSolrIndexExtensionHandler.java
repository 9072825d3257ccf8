/*
 * Supplies the allCategoryNames index value for a product. addPropertyValues walks every parent
 * category cross-reference of the product and joins the category labels with single spaces into
 * one string. It writes that string into the caller's values map and returns HANDLED. Any other
 * indexable or property name is left to other handlers by returning NOT_HANDLED.
 */
package io.lanrara.core.search.service.solr.index.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.index.extension.AbstractSolrIndexServiceExtensionHandler;

@RegisterExtensionHandler(manager = "blSolrIndexServiceExtensionManager", priority = 1000)
public class AllCategoryNamesSolrIndexExtensionHandler extends AbstractSolrIndexServiceExtensionHandler {

    @Resource(name="blCatalogService")
    protected CatalogService catalogService;

    /**
     * Compared against Field.getPropertyName(). Only fields configured with exactly this property
     * name are filled by this handler.
     */
    private static final String PROPERTY_NAME = "allCategoryNames";

    @Override
    public ExtensionResultStatusType addPropertyValues(Indexable indexable, Field field, FieldType fieldType, Map<String, Object> values, String propertyName, List<Locale> locales) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        if (indexable instanceof Product) {
            if (field.getPropertyName().equals(PROPERTY_NAME)) {
                Product product = (Product) indexable;

                StringBuilder sb = new StringBuilder();
                List<CategoryProductXref> xrefs = product.getAllParentCategoryXrefs();
                int loop = 0;
                for (CategoryProductXref xref : xrefs) {
                    // loop counts the labels already appended, so a space goes before every label
                    // except the first. For labels Shoes, Sale and Kids the result is "Shoes Sale
                    // Kids", and a product with no cross-references yields an empty string.
                    if (loop > 0) {
                        sb.append(" ");
                    }
                    String categoryLabel = xref.getCategory().getLabel();
                    sb.append(categoryLabel);

                    loop++;
                }
                values.put(StringUtils.EMPTY, sb.toString());
                return ExtensionResultStatusType.HANDLED;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
