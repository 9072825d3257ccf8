/*
 * Creates, saves and looks up candidate offers through the shared platform entity manager. The
 * single-offer lookup by order reuses the list query with a one-element id list. The list query is
 * cached in the query.Offer region.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.CandidateOfferImpl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository("rcmCandidateOfferDao")
public class CandidateOfferDaoImpl implements CandidateOfferDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public CandidateOffer create() {
        return em.create(CandidateOffer.class);
    }

    @Override
    public CandidateOffer save(CandidateOffer candidateOffer) {
        return em.save(candidateOffer, true);
    }

    @Override
    public CandidateOffer findCandidateOffer(Long orderId, Long offerId) {
        // The single offer id is wrapped in a one-element list so the list query can be reused.
        // Its results are then reduced to one candidate offer by CollectionUtil.getElement.
        return CollectionUtil.getElement(getCandidateOffers(orderId, CollectionUtil.list(offerId)));
    }

    @Override
    public CandidateOffer findCandidateOffer(Long candidateOfferId) {
        // Looks up by primary key through the implementation class.
        return em.find(CandidateOfferImpl.class, candidateOfferId);
    }

    @Override
    public List<CandidateOffer> getCandidateOffers(Long orderId, List<Long> offerIds) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CandidateOffer> criteria = builder.createQuery(CandidateOffer.class);
        Root<CandidateOfferImpl> root = criteria.from(CandidateOfferImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<>();
        // Both restrictions must hold: the candidate belongs to the order, and its offer id is in
        // the given list. With two ids, for example, both offers' candidates for that order can
        // come back.
        predicates.add(builder.equal(root.get("order").get("id"), orderId));
        predicates.add(root.get("offer").get("id").in(offerIds));

        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));
        TypedQuery<CandidateOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        // Shares the query.Offer cache region with the offer code generator queries.
        query.setHint("org.hibernate.cacheRegion", "query.Offer");
        return query.getResultList();
    }
}
