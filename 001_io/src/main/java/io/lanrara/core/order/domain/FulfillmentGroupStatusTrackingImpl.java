/*
 * Stores one fulfillment group status change as a JPA entity. It holds a link to its group, the
 * status as its string code and a message, and it stamps its own creation time when first
 * persisted.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

@Getter
@Setter
@Entity
@Table(name = "T_FULFILLMENT_GROUP_STATUS_TRACKING")
public class FulfillmentGroupStatusTrackingImpl implements FulfillmentGroupStatusTracking {

    @Id
    @IdGenerator(value = "FulfillmentGroupStatusTracking", columnName = "TRACKING_ID")
    protected Long id;

    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    /**
     * Holds the FulfillmentGroupStatusType code, which the typed accessors below convert in both
     * directions.
     */
    @Column(name = "STATUS")
    protected String status;

    @Column(name = "MESSAGE")
    protected String message;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime dateCreated;

    /**
     * Runs before the insert, so dateCreated is always set by the entity and any earlier value is
     * overwritten.
     */
    @PrePersist
    protected void prePersist() {
        dateCreated = LocalDateTime.now();
    }

    @Override
    public FulfillmentGroupStatusType getStatus() {
        return FulfillmentGroupStatusType.getInstance(status);
    }

    @Override
    public void setStatus(FulfillmentGroupStatusType status) {
        // A null status stores a null code instead of failing on getType().
        this.status = status == null ? null : status.getType();
    }
}
