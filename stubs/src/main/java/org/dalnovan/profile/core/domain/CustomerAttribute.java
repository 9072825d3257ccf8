// Stand-in for the commerce platform's customer attribute (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.domain;

import java.io.Serializable;

public interface CustomerAttribute extends Serializable {

    String getValue();
}
