// Stand-in for the commerce platform's fulfillment group (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import io.lanrara.core.location.domain.Location;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import org.dalnovan.common.address.domain.Address;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;

public interface FulfillmentGroup extends Serializable {

    Long getId();

    Order getOrder();

    FulfillmentType getType();

    List<FulfillmentGroupItem> getFulfillmentGroupItems();

    FulfillmentGroupStatusType getStatus();

    void setStatus(FulfillmentGroupStatusType status);

    void setStatusChangedDate(LocalDateTime statusChangedDate);

    String getReferenceNumber();

    void setReferenceNumber(String referenceNumber);

    Address getAddress();

    void setAddress(Address address);

    Location getLocation();

    /** Whether the shipping address has been given. */
    boolean isSettledFulfillmentInformation();

    String getFulfillmentMessage();

    void setFulfillmentMessage(String fulfillmentMessage);

    void setSaveFulfillmentMessage(Boolean saveFulfillmentMessage);

    FulfillmentOption getFulfillmentOption();

    void setFulfillmentOption(FulfillmentOption fulfillmentOption);

    Boolean getShippingOverride();

    Map<String, String> getFulfillmentGroupAttributeValues();
}
