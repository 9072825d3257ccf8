package org.dalnovan.core.catalog.service;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.Sku;

/**
 * Abstracts the behavior for looking up catalog items based on a URI
 * 
 * Allows for custom strategies for URI -> catalog item resolution
 */
public interface CatalogServiceExtensionHandler extends ExtensionHandler {
    
    /**
     * Looks up a category by URI
     */
    public ExtensionResultStatusType findCategoryByURI(String uri, ExtensionResultHolder<Category> category);
    
    /**
     * Looks up a product by URI
     */
    public ExtensionResultStatusType findProductByURI(String uri, ExtensionResultHolder<Product> product);
    
    /**
     * Looks up a sku by URI
     */
    public ExtensionResultStatusType findSkuByURI(String uri, ExtensionResultHolder<Sku> sku);
    
}
