/*
 * Reads and writes reward templates and their per-customer histories through the platform entity
 * manager. The id and alias lookups and the list by type build Criteria queries on
 * RewardTemplateImpl, while the history count uses a named query. The history list orders newest
 * first and pages either by keyset (lastId) or by offset (page). Both save methods pass the
 * caller's flush flag to em.save.
 */
package io.lanrara.crm.rewardtemplate.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistoryImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmRewardTemplateDao")
public class RewardTemplateDaoImpl implements RewardTemplateDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public RewardTemplate findRewardTemplateById(Long id) {
        // A null id returns null without querying.
        return id == null ? null : em.find(RewardTemplateImpl.class, id);
    }

    @Override
    public RewardTemplate findRewardTemplateByAlias(String alias) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<RewardTemplate> criteria = builder.createQuery(RewardTemplate.class);
        Root<RewardTemplateImpl> root = criteria.from(RewardTemplateImpl.class);
        criteria.select(root).where(builder.equal(root.get("alias"), alias));
        return CollectionUtil.getElement(em.createQuery(criteria).getResultList());
    }

    @Override
    public List<RewardTemplate> getRegisteredRewardTemplates(RewardTemplateType type, String alias) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<RewardTemplate> criteria = builder.createQuery(RewardTemplate.class);
        Root<RewardTemplateImpl> root = criteria.from(RewardTemplateImpl.class);
        List<Predicate> predicates = new ArrayList<>();
        // The type is compared by its stored string code, matching how enum-like values are
        // persisted.
        predicates.add(builder.equal(root.get("rewardTemplateType"), EnumTypeUtil.getType(type)));
        // A null alias drops the alias filter, so every template of the type is returned.
        if (alias != null) {
            predicates.add(builder.equal(root.get("alias"), alias));
        }
        // Ascending id order gives a stable order for the returned list.
        criteria.select(root).where(predicates.toArray(new Predicate[0])).orderBy(builder.asc(root.get("id")));
        return em.createQuery(criteria).getResultList();
    }

    @Override
    public RewardTemplate save(RewardTemplate template, boolean flush) {
        return em.save(template, flush);
    }

    @Override
    public RewardTemplateHistory save(RewardTemplateHistory history, boolean flush) {
        return em.save(history, flush);
    }

    @Override
    public Long getCountRewardTemplateHistories(Customer customer) {
        // The customer must be non-null, since its id is read for the parameter.
        return (Long) em.createNamedQuery("RCM_REWARD_TEMPLATE_HISTORY_COUNT").setParameter("CUSTOMER_ID", customer.getId())
                .getSingleResult();
    }

    @Override
    public List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, Integer page, Integer pageSize, Long lastId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<RewardTemplateHistory> criteria = builder.createQuery(RewardTemplateHistory.class);
        Root<RewardTemplateHistoryImpl> root = criteria.from(RewardTemplateHistoryImpl.class);
        List<Predicate> predicates = new ArrayList<>();
        // Filters through the customer association on its id; the customer must be non-null.
        predicates.add(builder.equal(root.get("customer").get("id"), customer.getId()));
        // Keyset paging: with lastId 50 only ids below 50 remain, and with descending order the
        // page starts just after the last row the caller saw.
        if (lastId != null) {
            predicates.add(builder.lessThan(root.get("id"), lastId));
        }
        criteria.select(root).where(predicates.toArray(new Predicate[0])).orderBy(builder.desc(root.get("id")));
        TypedQuery<RewardTemplateHistory> query = em.createQuery(criteria);
        if (pageSize != null) {
            // An offset is applied only without lastId: page 3 with pageSize 20 skips (3 - 1) * 20
            // = 40 rows. A null page, or a page of 1 or less, starts at the first row.
            if (lastId == null && page != null && page > 1) {
                query.setFirstResult((page - 1) * pageSize);
            }
            // pageSize caps rows in both paging modes; when it is null, neither cap nor offset
            // applies and all matching rows return.
            query.setMaxResults(pageSize);
        }
        return query.getResultList();
    }
}
