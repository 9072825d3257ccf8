// Stand-in for the commerce platform's login service (org.dalnovan), written from its callers.
package org.dalnovan.profile.web.core.service.login;

import org.dalnovan.profile.core.domain.Customer;

public interface LoginService {

    /** Signs the customer in: an authenticated token in the security context and the session. */
    void loginCustomer(Customer customer);

    /** Makes the customer the session's current customer without signing in. */
    void loginAnonymousCustomer(Customer customer);

    void logoutCustomer();
}
