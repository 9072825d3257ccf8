// Stand-in for the commerce platform's postal address (org.dalnovan), written from its callers.
package org.dalnovan.common.address.domain;

public interface Address {

    Long getId();

    String getFullName();

    String getAddressLine1();

    String getAddressLine2();

    String getPostalCode();

    Phone getPhonePrimary();
}
