// Stand-in for the commerce platform's category (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

public interface Category extends Serializable {

    Long getId();

    String getLabel();
}
