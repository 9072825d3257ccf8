// Stand-in for the commerce platform's order under offer calculation (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.discount.domain;

import java.util.Map;

import org.dalnovan.core.order.domain.Order;

public interface PromotableOrder {

    Order getOrder();

    /** Working data of the calculation, by name. */
    Map<String, Object> getExtraDataMap();
}
