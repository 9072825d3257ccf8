/*
 * JPA implementation of the rank history lookup, querying through the injected EntityManager.
 */
package io.lanrara.crm.rank.dao;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerRankRewardDao")
public class CustomerRankRewardDaoImpl implements CustomerRankRewardDao {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public List<CustomerRankHistory> getCustomerRankHistories(Customer customer, CustomerRank customerRank) {
        // Matches on the ids of both entities, so neither argument may be null. With no ORDER BY
        // the rows come back in no set order, and the list may be empty.
        return em.createQuery("SELECT h FROM CustomerRankHistory h WHERE h.customer.id = :customerId AND h.customerRank.id = :rankId",
                        CustomerRankHistory.class)
                .setParameter("customerId", customer.getId())
                .setParameter("rankId", customerRank.getId())
                .getResultList();
    }
}
