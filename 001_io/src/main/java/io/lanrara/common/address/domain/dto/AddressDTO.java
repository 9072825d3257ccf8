/*
 * A serializable carrier for a person's name, two address lines, a postal code and a primary phone
 * number, with getters, setters and chainable with-setters.
 */
package io.lanrara.common.address.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddressDTO implements Serializable {

    protected String fullName;

    protected String addressLine1;

    protected String addressLine2;

    protected String postalCode;

    protected String phonePrimary;

    /**
     * Each with-method sets one field and returns this same object, so calls chain. Nothing is
     * checked, and null is stored as given.
     */
    public AddressDTO withFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public AddressDTO withAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
        return this;
    }

    public AddressDTO withAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
        return this;
    }

    public AddressDTO withPostalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public AddressDTO withPhonePrimary(String phonePrimary) {
        this.phonePrimary = phonePrimary;
        return this;
    }
}
