// Stand-in for the commerce platform's customer address service (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service;

import org.dalnovan.profile.core.domain.CustomerAddress;

public interface CustomerAddressService {

    CustomerAddress create();

    CustomerAddress saveCustomerAddress(CustomerAddress customerAddress);

    CustomerAddress findDefaultCustomerAddress(Long customerId);

    /** Makes the customer address the customer's only default one. */
    void makeCustomerAddressDefault(Long customerAddressId, Long customerId);
}
