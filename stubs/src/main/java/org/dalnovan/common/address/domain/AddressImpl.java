// Stand-in for the commerce platform's postal address (org.dalnovan), written from its callers.
package org.dalnovan.common.address.domain;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ADDRESS")
public class AddressImpl implements Address {

    @Id
    @GeneratedValue
    @Column(name = "ADDRESS_ID")
    protected Long id;

    @Column(name = "FULL_NAME")
    protected String fullName;

    @Column(name = "ADDRESS_LINE1")
    protected String addressLine1;

    @Column(name = "ADDRESS_LINE2")
    protected String addressLine2;

    @Column(name = "POSTAL_CODE")
    protected String postalCode;

    @Embedded
    protected Phone phonePrimary;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    @Override
    public String getAddressLine2() {
        return addressLine2;
    }

    @Override
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public Phone getPhonePrimary() {
        return phonePrimary;
    }

    public void setPhonePrimary(Phone phonePrimary) {
        this.phonePrimary = phonePrimary;
    }
}
