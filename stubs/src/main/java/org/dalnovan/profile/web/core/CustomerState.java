// Stand-in for the commerce platform's current-customer holder (org.dalnovan), written from its callers.
package org.dalnovan.profile.web.core;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The customer of the current request: the signed-in customer (by the username of the Spring Security
 * authentication), else the one the session holds, else a new anonymous customer kept in the session.
 */
@Component("blCustomerState")
public class CustomerState {

    public static final String CUSTOMER_ATTRIBUTE = CustomerState.class.getName() + ".customer";

    protected static CustomerService customerService;

    @Resource(name = "blCustomerService")
    public void setCustomerService(CustomerService customerService) {
        CustomerState.customerService = customerService;
    }

    /** The customer of the current request; null outside a request. */
    public static Customer getCustomer() {
        HttpServletRequest request = currentRequest();
        return request == null ? null : getCustomer(request);
    }

    public static Customer getCustomer(HttpServletRequest request) {
        Customer customer = (Customer) request.getAttribute(CUSTOMER_ATTRIBUTE);
        if (customer != null) {
            return customer;
        }
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.isAuthenticated() && !(authentication instanceof AnonymousAuthenticationToken)) {
            customer = customerService.readCustomerByUsername(authentication.getName());
            if (customer != null) {
                customer.setLoggedIn(true);
            }
        }
        if (customer == null) {
            HttpSession session = request.getSession();
            customer = (Customer) session.getAttribute(CUSTOMER_ATTRIBUTE);
            if (customer == null) {
                customer = customerService.createEmptyCustomer();
                customer.setAnonymous(true);
                session.setAttribute(CUSTOMER_ATTRIBUTE, customer);
            }
        }
        request.setAttribute(CUSTOMER_ATTRIBUTE, customer);
        return customer;
    }

    /** Makes the customer the current one for this request and session; null forgets it. */
    public static void setCustomer(Customer customer) {
        HttpServletRequest request = currentRequest();
        if (request == null) {
            return;
        }
        if (customer == null) {
            request.removeAttribute(CUSTOMER_ATTRIBUTE);
            HttpSession session = request.getSession(false);
            if (session != null) {
                session.removeAttribute(CUSTOMER_ATTRIBUTE);
            }
        } else {
            request.setAttribute(CUSTOMER_ATTRIBUTE, customer);
            request.getSession().setAttribute(CUSTOMER_ATTRIBUTE, customer);
        }
    }

    protected static HttpServletRequest currentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }
}
