/*
 * Declares two optional search hooks that an extension handler may implement. One supplies search
 * results from an outside source for a request and category. The other replaces the search
 * criteria. Both defaults return NOT_HANDLED, so an implementer overrides only the hook it needs.
 */
package io.lanrara.core.catalog.service.extension;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchResult;

public interface SearchProductExtensionHandler extends ExtensionHandler {
	
    default ExtensionResultStatusType getExternalSearchResults(HttpServletRequest request, Category category,
            ExtensionResultHolder<SearchResult> erh) {
    	
        // On this default path nothing is written into erh, so a caller should not read a result
        // from it.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType overrideSearchCriteria(ExtensionResultHolder<SearchCriteria> overrideSearchCriteria) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
