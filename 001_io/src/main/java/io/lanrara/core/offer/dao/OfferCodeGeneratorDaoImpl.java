/*
 * Looks up offer code generators by alias, primary key or owning offer id. It also saves generator
 * history entries. Both criteria lookups are cached in the query.Offer region and reduce their
 * rows to one generator through CollectionUtil.getElement. Saving splits between merge and
 * persist, based on whether the entry is managed or already has an id.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.OfferCodeGeneratorHistory;
import io.lanrara.core.offer.domain.OfferCodeGeneratorImpl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository("rcmOfferCodeGeneratorDao")
public class OfferCodeGeneratorDaoImpl implements OfferCodeGeneratorDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public OfferCodeGenerator findOfferCodeGeneratorByAlias(String alias) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<OfferCodeGenerator> criteria = builder.createQuery(OfferCodeGenerator.class);
        Root<OfferCodeGeneratorImpl> root = criteria.from(OfferCodeGeneratorImpl.class);
        criteria.select(root);

        List<Predicate> restrictions = new ArrayList<Predicate>();
        // Matches the alias exactly, so each call looks up a single alias.
        restrictions.add(builder.equal(root.get("alias"), alias));
        criteria.where(restrictions.toArray(new Predicate[restrictions.size()]));

        TypedQuery<OfferCodeGenerator> query = em.createQuery(criteria);

        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Offer");

        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public OfferCodeGenerator findOfferCodeGeneratorById(Long id) {
        return em.find(OfferCodeGeneratorImpl.class, id);
    }

    @Override
    public OfferCodeGeneratorHistory save(OfferCodeGeneratorHistory history) {
        // A history entry already managed by this context, or one with an id loaded earlier and
        // now detached, is merged. A new one is persisted and flushed at once, so the insert, and
        // any constraint error from it, happens inside this call and a generated id is available
        // on return.
        if (em.contains(history) || history.getId() != null) {
            // Merge returns the managed instance. Callers must keep using the returned object, not
            // the argument, for later changes to be tracked.
            return em.merge(history);
        } else {
            em.persist(history);
            em.flush();
            return history;
        }
    }

    @Override
    public OfferCodeGenerator findOfferCodeGeneratorByOfferId(Long offerId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<OfferCodeGenerator> criteria = builder.createQuery(OfferCodeGenerator.class);
        Root<OfferCodeGeneratorImpl> root = criteria.from(OfferCodeGeneratorImpl.class);
        criteria.select(root);

        List<Predicate> restrictions = new ArrayList<Predicate>();
        // Finds the generator by the id of its associated offer, through the offer association.
        restrictions.add(builder.equal(root.get("offer").get("id"), offerId));
        criteria.where(restrictions.toArray(new Predicate[restrictions.size()]));

        TypedQuery<OfferCodeGenerator> query = em.createQuery(criteria);

        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.Offer");

        return CollectionUtil.getElement(query.getResultList());
    }
}
