/*
 * Reads and writes assignable offers, their product and category mappings and their rule
 * cross-references through the shared platform entity manager. Offer, mapping and rule reads build
 * JPA criteria queries against the implementation entity classes. Each of those queries is marked
 * cacheable in the query.AssignableOffer region. Reading and deleting mappings instead goes
 * through named queries picked by mapping type, where PRODUCT and CATEGORY each have their own
 * read and delete query. Creating a mapping picks the entity subtype the same way.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferCategoryMapping;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.domain.AssignableOfferMappingImpl;
import io.lanrara.core.offer.domain.AssignableOfferProductMapping;
import io.lanrara.core.offer.domain.AssignableOfferRuleXref;
import io.lanrara.core.offer.domain.AssignableOfferRuleXrefImpl;
import io.lanrara.core.offer.service.type.AssignableOfferDownloadType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository("rcmAssignableOfferDao")
public class AssignableOfferDaoImpl implements AssignableOfferDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<AssignableOfferMapping> getAssignableOfferMappings(Long id, AssignableOfferMappingType type) {
        String queryName = null;
        // PRODUCT and CATEGORY each select their own named read query, and the given id is bound
        // to its ID parameter.
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            queryName = "BC_READ_ASSIGNABLE_PRODUCT_MAPPING";
        } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            queryName = "BC_READ_ASSIGNABLE_CATEGORY_MAPPING";
        }

        Query query = em.createNamedQuery(queryName);
        query.setParameter("ID", id);
        return query.getResultList();
    }

    @Override
    public List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds) {
        // This guard matters because the private overload treats a null id list as "no filter" and
        // returns every offer. Returning early also keeps an empty IN clause out of the query.
        if (CollectionUtils.isEmpty(assignableOfferIds)) {
            return new ArrayList<>();
        }

        return getAllAssignableOffers(assignableOfferIds);
    }

    /**
     * Shared by the id lookup and getAllAssignableOffers. A non-null list restricts the query to
     * those ids; null leaves it unrestricted. Results are always sorted by ascending priority.
     */
    private List<AssignableOffer> getAllAssignableOffers(List<Long> assignableOfferIds) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);
        if (assignableOfferIds != null) {
            List<Predicate> predicates = new ArrayList<>();
            predicates.add(root.get("id").in(assignableOfferIds));
            criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        }
        criteria.orderBy(builder.asc(root.get("priority")));
        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");
        List<AssignableOffer> assignableOffers = query.getResultList();
        // An empty or null result becomes a new mutable list, so callers never receive null.
        return CollectionUtils.isEmpty(assignableOffers) ? new ArrayList<>() : assignableOffers;
    }

    @Override
    public AssignableOffer findAssignableOfferByCode(String code) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<>();
        // An IN with the single code acts as an equality match on the offer code.
        predicates.add(root.get("code").in(code));
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");
        // The matching rows are reduced to a single offer by CollectionUtil.getElement.
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public List<AssignableOffer> getAllAssignableOffers() {
        // Passing null reaches the private overload with no id restriction, so this returns every
        // assignable offer, sorted by priority.
        return getAllAssignableOffers(null);
    }

    @Override
    public AssignableOfferMapping createAssignableOfferMapping(AssignableOfferMappingType type) {
        // The mapping type decides which entity subtype is instantiated. Any type other than
        // PRODUCT or CATEGORY gets the base mapping type.
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            return em.create(AssignableOfferProductMapping.class);
        }
        if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            return em.create(AssignableOfferCategoryMapping.class);
        }
        return em.create(AssignableOfferMapping.class);
    }

    @Override
    public AssignableOffer save(AssignableOffer assignableOffer) {
        return em.save(assignableOffer, true);
    }

    @Override
    public void saveAssignableOfferMapping(AssignableOfferMapping mapping) {
        // The mapping is persisted as new, so the insert happens at the next flush or commit.
        em.persist(mapping);
    }

    @Override
    public void removeOldVersionMappings(LocalDateTime latestMappingAt, AssignableOfferMappingType type) {
        String queryName = null;
        // Picks the delete query for the type. The named query receives the cut-off time through
        // its LATEST_MAPPING_AT parameter.
        if (type.equals(AssignableOfferMappingType.PRODUCT)) {
            queryName = "BC_DELETE_ASSIGNABLE_PRODUCT_MAPPING";
        } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
            queryName = "BC_DELETE_ASSIGNABLE_CATEGORY_MAPPING";
        }

        Query query = em.createNamedQuery(queryName);
        query.setParameter("LATEST_MAPPING_AT", latestMappingAt);
        // As a JPA bulk statement, this runs straight against the database. Mapping entities
        // already loaded in the current persistence context do not see the deletion.
        query.executeUpdate();
    }

    @Override
    public AssignableOffer findAssignableOfferById(Long id) {
        return em.find(AssignableOfferImpl.class, id);
    }

    @Override
    public void flush() {
        em.flush();
    }

    @Override
    public String getAssignableOfferMappingVersionCode() {
        return em.getVersionCode(AssignableOfferMappingImpl.class);
    }

    @Override
    public AssignableOfferMapping getLatestAssignableOfferMapping(AssignableOfferMappingType type) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOfferMapping> criteria = builder.createQuery(AssignableOfferMapping.class);
        Root<AssignableOfferMappingImpl> root = criteria.from(AssignableOfferMappingImpl.class);
        criteria.select(root);

        // Rows are sorted by creation time, newest first, and setMaxResults(1) below keeps only
        // the top row. The result is the most recently created mapping of the given type.
        criteria.orderBy(builder.desc(root.get("created").get("createdAt")));

        List<Predicate> restrictions = new ArrayList<Predicate>();
        // The stored column is compared with the type's raw value from getType(), not with the
        // type object itself.
        restrictions.add(builder.equal(root.get("assignableOfferMappingType"), type.getType()));

        criteria.where(restrictions.toArray(new Predicate[restrictions.size()]));
        TypedQuery<AssignableOfferMapping> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion","query.AssignableOffer");
        query.setMaxResults(1);
        return CollectionUtil.getElement(query.getResultList());
    }

    @Override
    public List<AssignableOffer> getAllDownloadableAssignableOffers(AssignableOfferDownloadType assignableOfferDownloadType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        // Taken once from the JVM clock, so every row is compared against the same instant.
        LocalDateTime now = LocalDateTime.now();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);

        List<Predicate> predicates = new ArrayList<Predicate>();
        // A null download type adds no download-type filter. ALL matches only offers stored with
        // exactly the ALL value. Any other type matches offers stored with that type and also
        // offers with no download type. For example, asking for a non-ALL type returns an offer
        // whose download type is null, but asking for ALL does not.
        if (assignableOfferDownloadType != null) {
            if (assignableOfferDownloadType.equals(AssignableOfferDownloadType.ALL)) {
                predicates.add(builder.equal(root.get("assignableOfferDownloadType"), assignableOfferDownloadType.getType()));
            } else {
                predicates.add(builder.or(
                        root.get("assignableOfferDownloadType").isNull(),
                        builder.equal(root.get("assignableOfferDownloadType"), assignableOfferDownloadType.getType())));
            }

        }

        // An offer with a null active flag counts as active; only an explicit false excludes it.
        predicates.add(
                builder.or(
                        builder.isNull(root.get("active")),
                        builder.equal(root.get("active"), true))
        );

        // The offer must have an availability time at or before now. An offer with no availability
        // time is never downloadable, even when it is active.
        predicates.add(
                builder.and(builder.isNotNull(root.get("availableAt")),
                        builder.lessThanOrEqualTo(root.get("availableAt").as(LocalDateTime.class), now))
        );


        criteria.where(predicates.toArray(new Predicate[predicates.size()]));

        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");
        List<AssignableOffer> assignableOffers = query.getResultList();
        // An empty or null result becomes a new mutable list.
        return CollectionUtils.isEmpty(assignableOffers) ? new ArrayList<>() : assignableOffers;
    }

    @Override
    public List<AssignableOfferRuleXref> getAssignableOfferRuleXrefs(AssignableOffer assignableOffer) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOfferRuleXref> criteria = builder.createQuery(AssignableOfferRuleXref.class);
        Root<AssignableOfferRuleXrefImpl> root = criteria.from(AssignableOfferRuleXrefImpl.class);
        criteria.select(root);

        List<Predicate> restrictions = new ArrayList<>();
        // Matches on the offer's id, so the argument must be non-null.
        restrictions.add(builder.equal(root.get("assignableOffer").get("id"), assignableOffer.getId()));
        criteria.where(restrictions.toArray(new Predicate[restrictions.size()]));
        TypedQuery<AssignableOfferRuleXref> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");
        return query.getResultList();
    }

    @Override
    public List<AssignableOffer> getAssignableOffersByOfferId(Long offerId) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<AssignableOffer> criteria = builder.createQuery(AssignableOffer.class);
        Root<AssignableOfferImpl> root = criteria.from(AssignableOfferImpl.class);
        criteria.select(root);
        List<Predicate> restrictions = new ArrayList<>();
        // Returns every assignable offer linked to the given offer id. It joins through the offer
        // association's id and does not reduce the result to a single element.
        restrictions.add(builder.equal(root.get("offer").get("id"), offerId));
        criteria.where(restrictions.toArray(new Predicate[restrictions.size()]));
        TypedQuery<AssignableOffer> query = em.createQuery(criteria);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", "query.AssignableOffer");
        return query.getResultList();
    }
}
