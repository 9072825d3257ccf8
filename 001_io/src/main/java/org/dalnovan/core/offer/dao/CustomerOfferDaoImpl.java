/*
 * Persists and queries customer-offer grants, which link a customer to an assignable offer with an
 * alias group, a forced flag and an availability window. Single entities go through the platform
 * entity manager (create, save, find, remove). Most reads build JPA criteria queries filtered by
 * customer id, and every query-based read sets Hibernate's cacheable hint. Use counts come from
 * order-offer cross-reference rows joined to orders, and paging search fields narrow the full
 * listing. Bulk grants bypass the entity layer: ids are drawn from the Hibernate generator of
 * CustomerOfferImpl, reached through the JPA entity manager, and the rows are written by one
 * native multi-row insert.
 */
package org.dalnovan.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.dao.CachedDateDao;
import io.lanrara.common.jpa.query.QueryHelper;
import io.lanrara.common.util.ArrayUtil;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.SearchField;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.service.dto.BatchAssignOfferDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;
import io.lanrara.core.order.domain.OrderOfferInfoXrefImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.CustomerOfferImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.jpa.QueryHints;
import org.hibernate.jpa.TypedParameterValue;
import org.hibernate.type.LocalDateTimeType;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerOfferDao")
public class CustomerOfferDaoImpl implements CustomerOfferDao, CachedDateDao {

	/**
	 * Platform wrapper used for all persistence calls here, except unwrapping the Hibernate
	 * session.
	 */
	@Resource(name="platformEntityManager")
	protected PlatformEntityManager em;

	/**
	 * Container-injected JPA entity manager, used only to unwrap the Hibernate session whose
	 * factory supplies the CustomerOffer id generator for batch inserts.
	 */
	@PersistenceContext
	protected EntityManager entityManager;
	
    /**
     * Returned by getCurrentDateResolutionNano; cachedDate starts at construction time and changes
     * within this class only through setCachedDate.
     */
    protected Long currentDateResolutionNano = 10000000000L;
    protected LocalDateTime cachedDate = LocalDateTime.now();
	
	
	@Override
	public CustomerOffer create() {
		return em.create(CustomerOffer.class);
	}

	@Override
	public void delete(CustomerOffer customerOffer) {
		// JPA remove needs a managed instance, so a detached offer is reloaded by id first; the
		// reloaded copy, not the caller's, is what gets removed.
		if (!em.contains(customerOffer)) {
			customerOffer = findCustomerOfferById(customerOffer.getId());
        }
        em.remove(customerOffer);
	}

	@Override
	public CustomerOffer save(final CustomerOffer customerOffer) {
		return em.save(customerOffer, true);
	}

	@Override
	public CustomerOffer findCustomerOfferById(final Long customerOfferId) {
		return em.find(CustomerOfferImpl.class, customerOfferId);
	}
	
	@Override
	public CustomerOffer findCustomerOffer(Customer customer, AssignableOffer ao) {
		// Delegates by ids, so both arguments must be non-null because their ids are read
		// directly.
		return findCustomerOffer(customer.getId(), ao.getId());
	}

	@Override
	public CustomerOffer findCustomerOffer(Long customerId, Long assignableOfferId) {
		
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<CustomerOffer> criteria = builder.createQuery(CustomerOffer.class);
        final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
        criteria.select(root);
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        // criteria.where ANDs both predicates, so the result is the grant for this exact customer
        // and assignable offer pair.
        predicates.add(builder.equal(root.get("customer").get("id"), customerId));
		predicates.add(builder.equal(root.get("assignableOffer").get("id"), assignableOfferId));
        
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<CustomerOffer> query = em.createQuery(criteria);
        // Results are kept in Hibernate's query cache under the query.Offer region; the same hints
        // recur in the other reads.
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
        
        // CollectionUtil.getElement reduces the result list to one element, so callers get a
        // single offer rather than a list.
        return CollectionUtil.getElement(query.getResultList());
	}

	@Override
	public List<CustomerOffer> getCustomerOffersByCustomer(final Customer customer) {
        // Only the customerId parameter of this named query is bound here.
        final Query query = em.createNamedQuery("BC_READ_CUSTOMER_OFFER_BY_CUSTOMER_ID");
        query.setParameter("customerId", customer.getId());

        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");

        return query.getResultList();
	}
	
	@Override
	public List<CustomerOffer> getAvailableCustomerOffersByCustomer(final Customer customer, String aliasGroup, 
			Boolean searchPrefixOnly, Boolean forced, boolean includeUseless) {
		// The reference time comes from the inherited cached-date logic rather than straight from
		// the clock, and it is used only when includeUseless is false.
		LocalDateTime now = getCurrentDateAfterFactoringInDateResolution();
		
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<CustomerOffer> criteria = builder.createQuery(CustomerOffer.class);
        final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
        criteria.select(root);
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        predicates.add(builder.equal(root.get("customer").get("id"), customer.getId()));
        
        // Forced is tri-state: null adds no filter, true requires a stored true, and false matches
        // rows whose flag is false or null.
        if (forced != null) {
    		if (forced) {
    			predicates.add(
    					builder.and(root.get("forced").isNotNull(),
    							builder.equal(root.get("forced"), true)));
    		} else {
    			predicates.add(
    					builder.or(root.get("forced").isNull(),
    							builder.equal(root.get("forced"), false)));
    		}
    	}
        
        // A null or empty aliasGroup adds no alias condition at all.
        if (StringUtils.isNotEmpty(aliasGroup)) {
        	// A null searchPrefixOnly counts as false and gives an exact match; with prefix
        	// search, aliasGroup 'SUMMER' becomes LIKE 'SUMMER%' and also matches 'SUMMER_A'.
        	if (BooleanUtils.toBoolean(searchPrefixOnly)) {
        		predicates.add(builder.like(root.get("aliasGroup"), aliasGroup + "%"));
        	} else {
        		predicates.add(builder.equal(root.get("aliasGroup"), aliasGroup));
        	}
        }
        
        if (!includeUseless) {
        	// QueryHelper returns the list to use next, so the reassignment keeps whatever window
        	// predicates it adds against now.
        	predicates = QueryHelper.addAvailableDateTimePredicate(builder, root, now, predicates);
        }
        
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<CustomerOffer> query = em.createQuery(criteria);
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
        
        return query.getResultList();
	}
	
	@Override
	public Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId) {
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
        
        // Counts the matching grants instead of loading them.
        criteria.select(builder.count(root));
        
        List<Predicate> restrictions = new ArrayList<Predicate>();

        restrictions.add(builder.equal(root.get("customer").get("id"), customerId));
        // Without an assignable offer id, the count covers every grant the customer holds.
        if (assignableOfferId != null) {
        	restrictions.add(builder.equal(root.get("assignableOffer").get("id"), assignableOfferId));
        }
        criteria.where(restrictions.toArray(new Predicate[]{}));

        TypedQuery<Long> query = em.createQuery(criteria);
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
        Long result = query.getSingleResult();

        // A JPA count query yields a number even when no rows match, so the null branch only
        // guards; the Long is narrowed to Integer.
        return result == null ? 0 : result.intValue();
	}
	
	@Override
	public List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup) {
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<CustomerOffer> criteria = builder.createQuery(CustomerOffer.class);
        final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
        criteria.select(root);
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        predicates.add(builder.equal(root.get("customer").get("id"), customer.getId()));
        // Rows without an alias group are excluded, and a row must also equal the given alias
        // group.
        predicates.add(builder.isNotNull(root.get("aliasGroup")));
        predicates.add(builder.equal(root.get("aliasGroup"), aliasGroup));
        
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<CustomerOffer> query = em.createQuery(criteria);
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
        
        return query.getResultList();
	}

	@Override
	public Integer getCountUsesCustomerOffer(CustomerOffer customerOffer) {
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
        
        final Root<OrderOfferInfoXrefImpl> root = criteria.from(OrderOfferInfoXrefImpl.class);
        
        // Counts cross-reference rows that point at this customer offer; a row is a use only if
        // its order also passes the status and customer rules below.
        criteria.select(builder.count(root.get("id")));
        
        // Inner Join for Order
        final Join order = root.join("order");
        
        //Inner Join for Customer
        final Join customer = order.join("customer");
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        predicates.add(builder.equal(root.get("customerOfferId"), customerOffer.getId()));
        // A restorable offer counts uses only on SUBMITTED orders; other offers count uses on
        // orders in any status except IN_PROCESS.
        if (customerOffer.getAssignableOffer().getOffer().isAbleRestore()) {
        	predicates.add(builder.equal(order.get("status"), OrderStatusType.SUBMITTED.getType()));
        } else {
        	predicates.add(builder.equal(order.get("status"), OrderStatusType.IN_PROCESS.getType()).not());
        }
        // The order's customer must be the grant's customer, so orders of other customers that
        // carry the same customer offer id are not counted.
        predicates.add(builder.equal(customer.get("id"), customerOffer.getCustomer().getId())); 
        
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<Long> query = em.createQuery(criteria);
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        // This count is cached in the query.Order region, not in query.Offer.
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Order");
        Long count = query.getSingleResult();

        return count == null ? 0 : count.intValue();
	}
	
	@Override
	public List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging) {
		final CriteriaBuilder builder = em.getCriteriaBuilder();        
        final CriteriaQuery<CustomerOffer> criteria = builder.createQuery(CustomerOffer.class);
        final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
        criteria.select(root);
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        predicates.add(builder.equal(root.get("customer").get("id"), customer.getId()));

        // Search fields apply only when paging carries a search condition, and only then is the
        // inner join through assignableOffer to offer added, so a plain listing needs no offer
        // row.
        if (paging != null && paging.getSearchCondition() != null && paging.getSearchCondition().hasSearchFields()) {
        	Join offer = root.join("assignableOffer").join("offer");
			
			for (SearchField searchField : paging.getSearchCondition().getSearchFields()) {
				String value = searchField.getValue();
				if (StringUtils.isNotEmpty(value)) {
					// Field names match case-insensitively, empty values are skipped and unknown
					// names are ignored.
					if (StringUtils.equalsIgnoreCase(searchField.getName(), "offerType")) {
						predicates.add(builder.equal(offer.get("type"), value));
	
					} else if (StringUtils.equalsIgnoreCase(searchField.getName(), "fulfillmentOfferType")) {
						// Offers with no fulfillment type match any requested type: for the value
						// 'PICKUP', an offer whose type is null or 'PICKUP' passes.
						predicates.add(builder.or(
								offer.get("fulfillmentOfferType").isNull(), 
								builder.equal(offer.get("fulfillmentOfferType"), value)));
					}
				}
			}
        }
        
        criteria.where(ArrayUtil.toArray(Predicate.class, predicates));

        TypedQuery<CustomerOffer> query = em.createQuery(criteria);
        query.setHint(QueryHints.HINT_CACHEABLE, true);
        query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
        // Pages are 1-based: page 3 with size 20 gives firstResult 40 and at most 20 rows; a null
        // paging or a size of zero or less returns every row.
        if (paging != null && paging.getPageSize() > 0) {
        	query.setFirstResult((paging.getPage() - 1 ) * paging.getPageSize());
        	query.setMaxResults(paging.getPageSize());
        }
        
        return query.getResultList();
	}
	
	@Override
	public void restoreUsedCustomerOffers(List<Long> customerOfferIds, boolean active) {
		// Runs a named bulk update with IS_ACTIVE and ID_VALUES bound; executeUpdate works
		// directly on the database, so instances already loaded in the persistence context keep
		// their old state.
		final Query query = em.createNamedQuery("RCM_TOGGLE_ACTIVE_CUSTOMER_OFFERS");
		query.setParameter("IS_ACTIVE", active);
		query.setParameter("ID_VALUES", customerOfferIds);
		query.executeUpdate();
	}
	
	protected Integer getMaxId() {
		final CriteriaBuilder builder = em.getCriteriaBuilder();
		final CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
		final Root<CustomerOfferImpl> root = criteria.from(CustomerOfferImpl.class);
		// Takes the highest id across all customers; with no rows the max is null and 0 is
		// returned, and the result is narrowed to int.
		criteria.select(builder.max(root.get("id")));

		TypedQuery<Long> query = em.createQuery(criteria);
		query.setHint(QueryHints.HINT_CACHEABLE, true);
		query.setHint(QueryHints.HINT_CACHE_REGION, "query.Offer");
		Long result = query.getSingleResult();

		return result != null ? result.intValue() : 0;
	}

	/**
	 * Registers the value with its column's type as the next positional parameter and returns its
	 * placeholder, so a null is bound as a NULL of that type.
	 */
	protected String bind(List<Object> params, Type type, Object value) {
		params.add(new TypedParameterValue(type, value));
		// The placeholder number is the list size after the add, so the first call returns ?1 and
		// the third ?3, matching the i + 1 positions bound when the query runs.
		return "?" + params.size();
	}

	@Override
	public void assignOfferToCustomers(BatchAssignOfferDTO dto) throws CustomerOfferException {
		// An invalid request is rejected before any id is drawn or any SQL is built.
		if(!dto.isValidRequest()) {
			throw new CustomerOfferException(CustomerOfferErrorType.NOT_VALID_CUSTOMER_OFFER);
		}
		
		// Ids come from the same generator as single grants (@IdGenerator("CustomerOffer")).
		SessionImplementor session = entityManager.unwrap(SessionImplementor.class);
		// Resolves the generator from Hibernate's metamodel, so each row gets an id without
		// persisting an entity.
		IdentifierGenerator ids = session.getFactory().getMetamodel().entityPersister(CustomerOfferImpl.class).getIdentifierGenerator();
		
		StringBuilder sb = new StringBuilder();
		List<Object> params = new ArrayList<Object>();

		// This column order fixes the order of values in every row tuple appended below, so the
		// two must change together.
		sb.append("insert into T_CUSTOMER_OFFER_XREF (CUSTOMER_OFFER_ID, IS_ACTIVE, ALIAS_GROUP_KEY, AVAILABLE_AT,\n" +
				"                                   AVAILABLE_UNTIL, DATE_CREATED, FORCED,\n" +
				"                                   MARKETING_MESSAGE, ASSIGNABLE_OFFER_ID,\n" +
				"                                   CATALOG_ID, CUSTOMER_ID)values");
		
		// loop starts at 0, so a separator is written before every row except the first.
		int loop = 0;
		// One timestamp is shared as DATE_CREATED by all rows of the batch.
		LocalDateTime now = LocalDateTime.now();
		
		for (Long customerId : dto.getCustomerIds()) {
			if (loop++ > 0) {
				sb.append(",\n");
			}
			
			// Per customer, nine values are bound and two are inlined: IS_ACTIVE as the literal
			// true and FORCED as the dto flag written as text. For three customers that makes 27
			// parameters, ?1 to ?27. Each row draws a fresh id, and apart from that id only
			// customerId differs between rows.
			sb.append("(").append(bind(params, StandardBasicTypes.LONG, ids.generate(session, null)))
					.append(", true, ").append(bind(params, StandardBasicTypes.STRING, dto.getAliasGroup()))
					.append(", ").append(bind(params, LocalDateTimeType.INSTANCE, dto.getAvailableAt()))
					.append(", ").append(bind(params, LocalDateTimeType.INSTANCE, dto.getAvailableUntil()))
					.append(", ").append(bind(params, LocalDateTimeType.INSTANCE, now))
					.append(", ").append(dto.isForced())
					.append(", ").append(bind(params, StandardBasicTypes.STRING, dto.getMarketingMessage()))
					.append(", ").append(bind(params, StandardBasicTypes.LONG, dto.getAssignableOfferId()))
					.append(", ").append(bind(params, StandardBasicTypes.LONG, dto.getCatalogId()))
					.append(", ").append(bind(params, StandardBasicTypes.LONG, customerId))
					.append(")");

		}
		
		sb.append(";");

		// Every bound value is a TypedParameterValue, so nulls in optional fields such as the
		// alias group or the dates reach the database with their column type; the inserted rows do
		// not become managed entities.
		Query query = em.createNativeQuery(sb.toString());
		for (int i = 0; i < params.size(); i++) {
			query.setParameter(i + 1, params.get(i));
		}
		query.executeUpdate();

	}

	public Long getCurrentDateResolutionNano() {
		return currentDateResolutionNano;
	}

	/**
	 * Accessors for the cached-date state declared above; cachedDate keeps its construction-time
	 * value until setCachedDate replaces it.
	 */
	public LocalDateTime getCachedDate() {
		return cachedDate;
	}

	public void setCachedDate(final LocalDateTime cachedDate) {
		this.cachedDate = cachedDate;
	}

}
