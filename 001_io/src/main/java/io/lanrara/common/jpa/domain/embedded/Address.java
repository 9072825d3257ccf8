/*
 * Maps two address lines and a postal code onto the fixed columns ADDRESS1, ADDRESS2 and
 * POSTAL_CODE. An entity that embeds it twice needs column overrides to avoid a clash.
 */
package io.lanrara.common.jpa.domain.embedded;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

/**
 * A postal address held in the owner's table.
 */
@Getter
@Setter
@Embeddable
public class Address implements Serializable {

    @Column(name = "ADDRESS1")
    protected String address1;

    @Column(name = "ADDRESS2")
    protected String address2;

    @Column(name = "POSTAL_CODE")
    protected String postalCode;
}
