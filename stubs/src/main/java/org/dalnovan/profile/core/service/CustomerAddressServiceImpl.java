// Stand-in for the commerce platform's customer address service (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.domain.CustomerAddressImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blCustomerAddressService")
public class CustomerAddressServiceImpl implements CustomerAddressService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public CustomerAddress create() {
        return new CustomerAddressImpl();
    }

    @Override
    @Transactional
    public CustomerAddress saveCustomerAddress(CustomerAddress customerAddress) {
        return em.merge(customerAddress);
    }

    @Override
    public CustomerAddress findDefaultCustomerAddress(Long customerId) {
        List<CustomerAddress> addresses = em.createQuery("SELECT ca FROM CustomerAddressImpl ca"
                + " WHERE ca.customer.id = :customerId AND ca.defaultAddress = true ORDER BY ca.id DESC", CustomerAddress.class)
                .setParameter("customerId", customerId)
                .getResultList();
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    @Override
    @Transactional
    public void makeCustomerAddressDefault(Long customerAddressId, Long customerId) {
        em.createQuery("UPDATE CustomerAddressImpl ca SET ca.defaultAddress = false WHERE ca.customer.id = :customerId")
                .setParameter("customerId", customerId)
                .executeUpdate();
        em.createQuery("UPDATE CustomerAddressImpl ca SET ca.defaultAddress = true WHERE ca.id = :id AND ca.customer.id = :customerId")
                .setParameter("id", customerAddressId)
                .setParameter("customerId", customerId)
                .executeUpdate();
    }
}
