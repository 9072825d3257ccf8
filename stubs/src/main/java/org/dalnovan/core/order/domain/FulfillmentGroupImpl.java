// Stand-in for the commerce platform's fulfillment group (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.domain.LocationImpl;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.address.domain.Address;
import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;

@Entity
@Table(name = "FULFILLMENT_GROUP")
@Getter
@Setter
public class FulfillmentGroupImpl implements FulfillmentGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "FULFILLMENT_GROUP_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @ManyToOne(targetEntity = LocationImpl.class)
    @JoinColumn(name = "LOCATION_ID")
    protected Location location;

    protected String type;

    protected String status;

    protected LocalDateTime statusChangedDate;

    protected String referenceNumber;

    @ManyToOne(targetEntity = AddressImpl.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ADDRESS_ID")
    protected Address address;

    protected String fulfillmentMessage;

    protected Boolean saveFulfillmentMessage;

    @ManyToOne(targetEntity = FulfillmentOptionImpl.class)
    @JoinColumn(name = "FULFILLMENT_OPTION_ID")
    protected FulfillmentOption fulfillmentOption;

    protected Boolean shippingOverride = false;

    @ElementCollection
    @CollectionTable(name = "FULFILLMENT_GROUP_ATTRIBUTE", joinColumns = @JoinColumn(name = "FULFILLMENT_GROUP_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "ATTRIBUTE_VALUE")
    protected Map<String, String> fulfillmentGroupAttributeValues = new HashMap<>();

    @OneToMany(mappedBy = "fulfillmentGroup", targetEntity = FulfillmentGroupItemImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<FulfillmentGroupItem> fulfillmentGroupItems = new ArrayList<>();

    @Override
    public FulfillmentType getType() {
        return FulfillmentType.getInstance(type);
    }

    @Override
    public FulfillmentGroupStatusType getStatus() {
        return FulfillmentGroupStatusType.getInstance(status);
    }

    @Override
    public void setStatus(FulfillmentGroupStatusType status) {
        this.status = status == null ? null : status.getType();
    }

    @Override
    public boolean isSettledFulfillmentInformation() {
        return address != null;
    }
}
