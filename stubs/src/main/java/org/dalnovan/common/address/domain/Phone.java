// Stand-in for the commerce platform's phone number (org.dalnovan), written from its callers.
package org.dalnovan.common.address.domain;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Phone {

    @Column(name = "PHONE_PRIMARY")
    protected String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
