// Stand-in for the commerce platform's customer service (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service;

import io.lanrara.profile.core.service.dto.ForgotPasswordListDTO;
import io.lanrara.profile.core.service.type.IdentifierType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blCustomerService")
public class CustomerServiceImpl implements CustomerService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public Customer readCustomerById(Long customerId) {
        return customerId == null ? null : em.find(CustomerImpl.class, customerId);
    }

    @Override
    public Customer readCustomerByUsername(String username) {
        List<Customer> customers = em.createQuery("SELECT c FROM CustomerImpl c WHERE c.username = :username", Customer.class)
                .setParameter("username", username)
                .getResultList();
        return customers.isEmpty() ? null : customers.get(0);
    }

    @Override
    @Transactional
    public Customer saveCustomer(Customer customer) {
        Customer saved = em.merge(customer);
        saved.setAnonymous(customer.isAnonymous());
        saved.setLoggedIn(customer.isLoggedIn());
        return saved;
    }

    @Override
    public List<Customer> getCustomersByIdentifier(IdentifierType identifierType, String identifier) {
        if (!List.of(IdentifierType.USERNAME, IdentifierType.EMAIL_ADDRESS, IdentifierType.PHONE_NUMBER).contains(identifierType)) {
            return new ArrayList<>();
        }
        return em.createQuery("SELECT c FROM CustomerImpl c WHERE c.registered = true AND c." + identifierType.getType()
                + " = :value ORDER BY c.id", Customer.class).setParameter("value", identifier).getResultList();
    }

    @Override
    public ForgotPasswordListDTO generateForgotPasswordCustomers(List<Customer> customers, boolean mask) {
        ForgotPasswordListDTO dto = new ForgotPasswordListDTO();
        for (Customer c : customers) {
            dto.getCustomers().add(new ForgotPasswordListDTO.ForgotPasswordCustomer(c.getId(), mask(c.getUsername(), mask),
                    mask(c.getEmailAddress(), mask), mask(c.getPhoneNumber(), mask)));
        }
        return dto;
    }

    /** Keeps the first three characters and hides the rest. */
    protected String mask(String value, boolean mask) {
        return !mask || StringUtils.length(value) <= 3 ? value : value.substring(0, 3) + StringUtils.repeat('*', value.length() - 3);
    }

    @Override
    public Customer createEmptyCustomer() {
        return new CustomerImpl();
    }

    @Override
    public Customer makeAnonymousCustomer(Customer customer) {
        customer.setRegistered(false);
        customer.setLoggedIn(false);
        customer.setAnonymous(true);
        return customer.getId() == null ? customer : saveCustomer(customer);
    }

    @Override
    public Boolean isDuplicatedUsername(String username) {
        return count("SELECT COUNT(c) FROM CustomerImpl c WHERE c.username = :value", username) > 0;
    }

    @Override
    public Boolean isDuplicatedEmailAddress(String emailAddress) {
        return count("SELECT COUNT(c) FROM CustomerImpl c WHERE c.emailAddress = :value", emailAddress) > 0;
    }

    @Override
    public int getTotalCountRegisteredCustomer() {
        return count("SELECT COUNT(c) FROM CustomerImpl c WHERE c.registered = :value", true);
    }

    @Override
    public List<Customer> getAllRegisteredCustomers(int batchSize, Long lastId) {
        TypedQuery<Customer> query = em.createQuery("SELECT c FROM CustomerImpl c WHERE c.registered = true"
                + " AND c.id > :lastId ORDER BY c.id", Customer.class);
        query.setParameter("lastId", lastId == null ? Long.MIN_VALUE : lastId);
        query.setMaxResults(batchSize);
        return new ArrayList<>(query.getResultList());
    }

    protected int count(String jpql, Object value) {
        return em.createQuery(jpql, Long.class).setParameter("value", value).getSingleResult().intValue();
    }
}
