/*
 * Supplies a product's display order within its category for the
 * category.allProductXrefs.displayOrder index field. addPropertyValues takes the product's
 * category and looks up the category-product cross-reference through catalogService. It then
 * writes that cross-reference's display order into the values map as a Double.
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
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryProductXref;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.index.extension.AbstractSolrIndexServiceExtensionHandler;

@RegisterExtensionHandler(manager = "blSolrIndexServiceExtensionManager", priority = 10000)
public class CategoryProductDisplayOrderSolrIndexServiceExtensionHandler extends AbstractSolrIndexServiceExtensionHandler {

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    private static final String CATEGORY_PRODUCT_DISPLAY_ORDER_FIELD = "category.allProductXrefs.displayOrder";

    @Override
    public ExtensionResultStatusType addPropertyValues(Indexable indexable, Field field, FieldType fieldType, Map<String, Object> values, String propertyName, List<Locale> locales) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        if (indexable instanceof Product) {
            if (field.getPropertyName().equals(CATEGORY_PRODUCT_DISPLAY_ORDER_FIELD)) {
                Product product = (Product) indexable;
                Category category = product.getCategory();
                // Without a category there is nothing to look up, so the method falls through to
                // NOT_HANDLED and leaves the field to other handlers.
                if (category != null) {
                    CategoryProductXref xref = catalogService.findCategoryProductXref(category.getId(), product.getId());
                    // 100.0 is used when no cross-reference exists or it has no display order. A
                    // cross-reference with display order 3 gives 3.0 instead.
                    Double displayOrder = new Double(100.0);
                    if (xref != null && xref.getDisplayOrder() != null) {
                        displayOrder = xref.getDisplayOrder().doubleValue();
                    }
                    // HANDLED is returned only on this path, which means only for a product that
                    // has a category and a field with this exact property name.
                    values.put(StringUtils.EMPTY, displayOrder);
                    return ExtensionResultStatusType.HANDLED;
                }
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
