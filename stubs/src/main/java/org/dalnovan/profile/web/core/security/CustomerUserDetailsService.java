// Stand-in for the commerce platform's sign-in user lookup (org.dalnovan), written from its callers.
package org.dalnovan.profile.web.core.security;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/** Signs in registered customers by username and encoded password; closed (withdrawn) accounts are disabled. */
@Service("blUserDetailsService")
public class CustomerUserDetailsService implements UserDetailsService {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Override
    public UserDetails loadUserByUsername(String username) {
        Customer customer = customerService.readCustomerByUsername(username);
        if (customer == null || customer.getPassword() == null) {
            throw new UsernameNotFoundException(username);
        }
        return User.withUsername(customer.getUsername()).password(customer.getPassword())
                .disabled(!customer.isActiveUser()).roles(customer.isCsr() ? new String[] {"USER", "CSR"} : new String[] {"USER"}).build();
    }
}
