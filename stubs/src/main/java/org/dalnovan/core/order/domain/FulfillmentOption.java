// Stand-in for the commerce platform's fulfillment option (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.io.Serializable;

public interface FulfillmentOption extends Serializable {

    Long getId();
}
