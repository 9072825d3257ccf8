// Stand-in for the commerce platform's search helper (org.dalnovan), written from its callers.
package org.dalnovan.core.search.service.solr;

import org.dalnovan.core.search.domain.IndexField;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.springframework.stereotype.Service;

@Service("blSolrHelperService")
public class SolrHelperServiceImpl implements SolrHelperService {

    @Override
    public String getPropertyNameForIndexField(IndexField field, FieldType fieldType) {
        return field.getField().getPropertyName() + "_" + fieldType.getType();
    }
}
