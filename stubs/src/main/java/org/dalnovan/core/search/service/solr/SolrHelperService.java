// Stand-in for the commerce platform's search helper (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr;

import org.dalnovan.core.search.domain.IndexField;
import org.dalnovan.core.search.domain.solr.FieldType;

public interface SolrHelperService {

    /** The index field name of the field indexed as the type: property name, "_", type suffix. */
    String getPropertyNameForIndexField(IndexField field, FieldType fieldType);
}
