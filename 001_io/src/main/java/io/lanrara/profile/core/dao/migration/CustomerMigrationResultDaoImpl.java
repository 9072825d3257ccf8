/*
 * Implements the result DAO over the platform entity manager: a criteria query finds the single
 * result row for a customer id, new parent and child entities come from the entity manager's
 * create method keyed by interface type, and save passes its flush flag straight through.
 */
package io.lanrara.profile.core.dao.migration;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.profile.core.domain.CustomerMigrationResult;
import io.lanrara.profile.core.domain.CustomerMigrationResultData;
import io.lanrara.profile.core.domain.CustomerMigrationResultImpl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository("rcmCustomerMigrationResultDao")
public class CustomerMigrationResultDaoImpl implements CustomerMigrationResultDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public CustomerMigrationResult findCustomerMigrationResult(Long customerId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerMigrationResult> criteria = builder.createQuery(CustomerMigrationResult.class);
        // The root is the mapped Impl entity while the query is typed to the interface; the string
        // "customerId" must match the field name in CustomerMigrationResultImpl.
        Root<CustomerMigrationResultImpl> root = criteria.from(CustomerMigrationResultImpl.class);
        criteria.select(root);
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(builder.equal(root.get("customerId"), customerId));
        criteria.where(predicates.toArray(new Predicate[0]));
        TypedQuery<CustomerMigrationResult> query = em.createQuery(criteria);
        // Marks the query cacheable in Hibernate's query cache, so repeated lookups for the same
        // customer id can be answered without reading the table.
        query.setHint("org.hibernate.cacheable", true);
        // CollectionUtil.getElement reduces the list to one element; the calling service treats a
        // null return as no row yet and creates one.
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public CustomerMigrationResult createCustomerMigrationResult() {
        return em.create(CustomerMigrationResult.class);
    }

    @Override
    public CustomerMigrationResultData createCustomerMigrationResultData() {
        return em.create(CustomerMigrationResultData.class);
    }

    @Override
    public void save(CustomerMigrationResult customerMigrationResult, boolean flush) {
        em.save(customerMigrationResult, flush);
    }
}
