// Stand-in for the commerce platform's searchable field (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.io.Serializable;

public interface Field extends Serializable {

    /** The entity property the field reads, e.g. "defaultSku.price". */
    String getPropertyName();
}
