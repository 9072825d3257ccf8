/*
 * Supplies the price indexed for a product's defaultSku.price field. The starting price is the
 * product's sale price, or its retail price when there is no sale price. When the lowest-price
 * system property is on, any cheaper additional SKU price replaces the starting price. This only
 * applies if the product is not a bundle, has additional SKUs and its default SKU is discountable.
 * The chosen amount is written to the values map as a string.
 */
package io.lanrara.core.search.service.solr.index.extension;

import com.google.common.collect.Sets;

import io.lanrara.common.extension.RegisterExtensionHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductBundle;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.index.extension.AbstractSolrIndexServiceExtensionHandler;
import org.dalnovan.core.search.service.solr.index.extension.SolrIndexServiceExtensionHandler;

@RegisterExtensionHandler(manager = "blSolrIndexServiceExtensionManager", priority = 800)
public class SalePriceSolrIndexServiceExtensionHandler extends AbstractSolrIndexServiceExtensionHandler implements SolrIndexServiceExtensionHandler {

    /**
     * Cached value of the lowest-price setting. It stays null until getUseDisplayLowestPrice first
     * reads the system property.
     */
    protected Boolean useDisplayLowestPrice;

    @Override
    public ExtensionResultStatusType addPropertyValues(Indexable indexable, Field field, FieldType fieldType,
                                                       Map<String, Object> values, String propertyName, List<Locale> locales) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        if (indexable instanceof Product && field.getPropertyName().equals("defaultSku.price")) {
            Product product = (Product) indexable;
            Money price;

            // 판매가와 소비자가를 구한다.
            Money salePrice = product.getSalePrice();
            if (salePrice != null) {
                price = salePrice;
            }else {
                price = product.getRetailPrice();
            }

            if (getUseDisplayLowestPrice() && !(product instanceof ProductBundle)) {  // Bundle은 Skus가 있더라도 기본 가격을 사용한다.
                if (CollectionUtils.isNotEmpty(product.getAdditionalSkus()) && product.getDefaultSku().isDiscountable()) {
                    List<Sku> skus = product.getAdditionalSkus();
                    for (Sku sku : skus) {
                        // The default SKU is skipped by reference comparison, and each price below
                        // the current minimum replaces it. For a sale price of 9000 and additional
                        // SKUs at 8500 and 9500, 8500 is indexed.
                        if (sku != product.getDefaultSku()
                                && sku.getPrice().lessThan(price)) {
                            price = sku.getPrice();
                        }
                    }
                }
            }
            // Only the amount is stored, converted with toPlainString rather than kept as a Money
            // object.
            values.put(StringUtils.EMPTY, price.getAmount().toPlainString());
            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private void setTags(Map<String, Object> values, String[] searchTags) {
        if (ArrayUtils.isNotEmpty(searchTags)) {
            Set<String> tags = Sets.newHashSet(searchTags);
            values.put(StringUtils.EMPTY, tags);
        }
    }

    protected Boolean getUseDisplayLowestPrice() {
        // The property platform.config.catalog.index.use.lowest.price is resolved on the first
        // call, with a default of false. Later calls return the cached field, so changing the
        // property afterwards does not alter this handler's result.
        if (useDisplayLowestPrice == null) {
            useDisplayLowestPrice = BLCSystemProperty.resolveBooleanSystemProperty("platform.config.catalog.index.use.lowest.price", false);
        }
        return useDisplayLowestPrice;
    }
}
