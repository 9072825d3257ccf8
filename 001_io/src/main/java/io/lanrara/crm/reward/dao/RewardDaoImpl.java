/*
 * JPA repository for Reward entities on the shared PlatformEntityManager. Lookup by id uses
 * em.find on RewardImpl. The alias and type lookups build criteria queries over RewardImpl and
 * mark them cacheable for Hibernate's query cache. The type lookup also filters by availability at
 * the current time and uses its own cache region.
 */
package io.lanrara.crm.reward.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.query.QueryHelper;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository("rcmRewardDao")
public class RewardDaoImpl implements RewardDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public Reward findRewardById(Long id) {
        // Looks up by primary key on RewardImpl.
        return em.find(RewardImpl.class, id);
    }

    @Override
    public Reward findRewardByAlias(String alias) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Reward> criteria = builder.createQuery(Reward.class);
        Root<RewardImpl> root = criteria.from(RewardImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<>();
        // The alias is matched by equality only. The query itself does not enforce uniqueness; the
        // single result comes from CollectionUtil.getElement on the list.
        predicates.add(builder.equal(root.get("alias"), alias));
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));
        TypedQuery<Reward> query = em.createQuery(criteria);
        // Hint for Hibernate's query cache, so repeated alias lookups can be served from it.
        query.setHint("org.hibernate.cacheable", true);

        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public List<Reward> getAvailableRewardByRewardType(final RewardType rewardType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Reward> criteria = builder.createQuery(Reward.class);
        Root<RewardImpl> root = criteria.from(RewardImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<>();
        // Compares the rewardType attribute with the type's getType() value. rewardType must be
        // non-null because getType() is called on it.
        predicates.add(builder.equal(root.get("rewardType"), rewardType.getType()));
        // The returned list replaces the local one, adding QueryHelper's availability predicates
        // evaluated against the current time.
        predicates = QueryHelper.addAvailableDateTimePredicate(builder, root, LocalDateTime.now(), predicates);

        criteria.where(predicates.toArray(new Predicate[]{}));
        TypedQuery<Reward> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        // The type query's cached results are kept in a separate named region.
        query.setHint("org.hibernate.cacheRegion", "rcmRewardQueryElements");
        return query.getResultList();
    }

}
