/*
 * Extension manager typed to SearchProductExtensionHandler, registered as the Spring bean
 * rcmSearchProductExtensionManager so search code can look it up by that name.
 */
package io.lanrara.core.catalog.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmSearchProductExtensionManager")
public class SearchProductExtensionManager extends ExtensionManager<SearchProductExtensionHandler> {

    public SearchProductExtensionManager() {
        super(SearchProductExtensionHandler.class);
    }
}
