/*
 * Spring service bean named blCatalogServiceExtensionManager that passes the catalog URI lookup
 * handler interface to its ExtensionManager base.
 */
package org.dalnovan.core.catalog.service;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("blCatalogServiceExtensionManager")
public class CatalogServiceExtensionManager extends ExtensionManager<CatalogServiceExtensionHandler> {

    public CatalogServiceExtensionManager() {
        super(CatalogServiceExtensionHandler.class);
    }
    
}
