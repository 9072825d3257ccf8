// Stand-in for the commerce platform's order attribute (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.io.Serializable;

public interface OrderAttribute extends Serializable {

    String getName();

    void setName(String name);

    void setValue(String value);

    void setOrder(Order order);
}
