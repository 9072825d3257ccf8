// Stand-in for the commerce platform's customer address (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.domain;

import java.io.Serializable;

import org.dalnovan.common.address.domain.Address;

public interface CustomerAddress extends Serializable {

    Long getId();

    Customer getCustomer();

    void setCustomer(Customer customer);

    Address getAddress();

    void setAddress(Address address);

    void setAddressName(String addressName);
}
