// Stand-in for the commerce platform's search index extension point (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr.index.extension;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.core.catalog.domain.Indexable;
import org.dalnovan.core.search.domain.Field;
import org.dalnovan.core.search.domain.solr.FieldType;

public interface SolrIndexServiceExtensionHandler extends ExtensionHandler {

    /** Lets the handler supply the values of the field for the item, by locale code ("" for all). */
    ExtensionResultStatusType addPropertyValues(Indexable indexable, Field field, FieldType fieldType, Map<String, Object> values,
            String propertyName, List<Locale> locales) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;
}
