// Stand-in for the commerce platform's indexed field type (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.io.Serializable;

import org.dalnovan.core.search.domain.solr.FieldType;

public interface IndexFieldType extends Serializable {

    Long getId();

    FieldType getFieldType();
}
