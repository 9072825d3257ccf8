/*
 * Maps a store location to T_LOCATION, with the address embedded in the same row. The fulfillment
 * type is kept as its type string, so LocationServiceImpl can filter on that column. The getter
 * converts the string back through FulfillmentType.getInstance.
 */
package io.lanrara.core.location.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.embedded.Address;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.service.type.FulfillmentType;

@Getter
@Setter
@Entity
@Table(name = "T_LOCATION")
public class LocationImpl implements Location {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "Location", columnName = "LOCATION_ID")
    protected Long id;

    @Column(name = "NAME")
    @Description(name = "매장 이름")
    protected String name;

    @Column(name = "PHONE_NUMBER")
    @Description(name = "전화번호")
    protected String phoneNumber;

    @Embedded
    protected Address address;

    /**
     * Holds the type string, which is the same value getLocationsByFulfillmentType compares
     * against.
     */
    @Column(name = "FULFILLMENT_TYPE")
    @Description(name = "배송 유형")
    protected String fulfillmentType;

    @Override
    public FulfillmentType getFulfillmentType() {
        return FulfillmentType.getInstance(fulfillmentType);
    }

    public void setFulfillmentType(FulfillmentType fulfillmentType) {
        // A null type clears the column instead of failing.
        this.fulfillmentType = fulfillmentType == null ? null : fulfillmentType.getType();
    }
}
