// Stand-in for the commerce platform's fulfillment group item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.io.Serializable;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

public interface FulfillmentGroupItem extends Serializable {

    Long getId();

    FulfillmentGroup getFulfillmentGroup();

    FulfillmentGroupStatusType getStatus();

    void setStatus(FulfillmentGroupStatusType status);

    Money getTotalItemAmount();

    Money getTotalItemTaxableAmount();

    int getQuantity();
}
