// Stand-in for the commerce platform's indexed field (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.io.Serializable;
import java.util.List;

public interface IndexField extends Serializable {

    Long getId();

    Field getField();

    List<IndexFieldType> getFieldTypes();
}
