// Stand-in for the commerce platform's customer service (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service;

import io.lanrara.profile.core.service.dto.ForgotPasswordListDTO;
import io.lanrara.profile.core.service.type.IdentifierType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerService {

    Customer readCustomerById(Long customerId);

    Customer readCustomerByUsername(String username);

    Customer saveCustomer(Customer customer);

    /** The registered customers whose identifier (username, e-mail address or phone number) is the value. */
    List<Customer> getCustomersByIdentifier(IdentifierType identifierType, String identifier);

    /** The customers' ids with their username, e-mail address and phone number, masked when asked. */
    ForgotPasswordListDTO generateForgotPasswordCustomers(List<Customer> customers, boolean mask);

    /** A new, unsaved customer. */
    Customer createEmptyCustomer();

    /** Takes back a registration: the customer is anonymous and unregistered again. */
    Customer makeAnonymousCustomer(Customer customer);

    Boolean isDuplicatedUsername(String username);

    Boolean isDuplicatedEmailAddress(String emailAddress);

    int getTotalCountRegisteredCustomer();

    /** Up to batchSize registered customers with ids above lastId (all when null), in ascending id order. */
    List<Customer> getAllRegisteredCustomers(int batchSize, Long lastId);
}
