// Stand-in for the commerce platform's login service (org.dalnovan), written from its callers.
package org.dalnovan.profile.web.core.service.login;

import javax.servlet.http.HttpSession;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service("blLoginService")
public class LoginServiceImpl implements LoginService {

    @Override
    public void loginCustomer(Customer customer) {
        SecurityContext context = SecurityContextHolder.createEmptyContext();
        context.setAuthentication(new UsernamePasswordAuthenticationToken(customer.getUsername(), customer.getPassword(),
                customer.isCsr() ? AuthorityUtils.createAuthorityList("ROLE_USER", "ROLE_CSR") : AuthorityUtils.createAuthorityList("ROLE_USER")));
        SecurityContextHolder.setContext(context);
        HttpSession session = currentSession(true);
        if (session != null) {
            session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
        }
        customer.setAnonymous(false);
        customer.setLoggedIn(true);
        CustomerState.setCustomer(customer);
    }

    @Override
    public void loginAnonymousCustomer(Customer customer) {
        CustomerState.setCustomer(customer);
    }

    @Override
    public void logoutCustomer() {
        SecurityContextHolder.clearContext();
        HttpSession session = currentSession(false);
        if (session != null) {
            session.removeAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY);
        }
        CustomerState.setCustomer(null);
    }

    protected HttpSession currentSession(boolean create) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest().getSession(create);
    }
}
