/*
 * Implements inquiry data access through one platform entity manager, mostly with JPA criteria
 * queries. Listing and counting build their filters with the same helper, getListPredicates, so a
 * page of inquiries and the total count use identical conditions. The list then applies offset
 * paging, while inquiry details are paged by an id cursor. Queries are marked cacheable in the
 * query.Customer cache region. Removing an inquiry only changes its flags and saves it, whereas
 * removing a detail goes through em.remove.
 */
package io.lanrara.crm.inquiry.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.domain.type.AuditUserType;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.SearchField;
import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryDetail;
import io.lanrara.crm.inquiry.domain.InquiryDetailImpl;
import io.lanrara.crm.inquiry.domain.InquiryImpl;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.domain.InquiryTypeItemImpl;
import io.lanrara.crm.inquiry.domain.ProductInquiryImpl;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmInquiryDao")
public class InquiryDaoImpl implements InquiryDao {

	@Resource(name = "platformEntityManager")
	protected PlatformEntityManager em;

	@Override
	public Inquiry findInquiryById(Long inquiryId) {
		return em.find(InquiryImpl.class, inquiryId);
	}

	@Override
	public void persist(Inquiry inquiry) {
		em.persist(inquiry);
	}

	@Override
	public Inquiry save(Inquiry inquiry) {
		return em.merge(inquiry);
	}

	@Override
	public InquiryDetail saveDetail(InquiryDetail inquiryDetail) {
		return em.save(inquiryDetail, false);
	}

	@Override
	public Long getInquiriesCount(InquiryType[] inquiryTypes, Customer customer, Paging paging) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<Long> criteria = builder.createQuery(Long.class);
		Root<InquiryImpl> root = criteria.from(InquiryImpl.class);
		criteria.select(builder.count(root));
		List<Predicate> restrictions = getListPredicates(inquiryTypes, customer, paging, builder, root);
		criteria.where(restrictions.toArray(new Predicate[0]));
		TypedQuery<Long> query = em.createQuery(criteria);
		// Marks the result for Hibernate's query cache in the query.Customer region. The same pair
		// of hints repeats on each query below.
		query.setHint("org.hibernate.cacheable", true);
		query.setHint("org.hibernate.cacheRegion", "query.Customer");
		return query.getSingleResult();
	}

	/**
	 * Builds the filter list shared by the count and the list query, and the where clause joins
	 * the returned predicates with AND. paging must be non-null because its search condition is
	 * read without a null check.
	 */
	protected List<Predicate> getListPredicates(InquiryType[] inquiryTypes, Customer customer, Paging paging,
			CriteriaBuilder builder, Root<InquiryImpl> root) {
		List<Predicate> restrictions = new ArrayList<>();
		// Several types are ORed into one predicate: types A and B give type = A or type = B. A
		// null or empty array adds no type filter.
		if (ArrayUtils.isNotEmpty(inquiryTypes)) {
			List<Predicate> inquiryTypesPredicates = new ArrayList<>();
			for (InquiryType inquiryType : inquiryTypes) {
				inquiryTypesPredicates.add(builder.equal(root.get("inquiryType"), inquiryType.getType()));
			}
			restrictions.add(builder.or(inquiryTypesPredicates.toArray(new Predicate[0])));
		}
		// A null customer leaves inquiries of all customers in the result.
		if (customer != null) {
			restrictions.add(builder.equal(root.get("customer"), customer));
		}
		if (paging.getSearchCondition().hasSearchFields()) {
			Set<SearchField> searchFields = paging.getSearchCondition().getSearchFields();
			for (SearchField searchField : searchFields) {
				// Only the productId field is applied, and other search fields are ignored. treat
				// narrows the root to product inquiries so the product path can be reached. A
				// non-numeric value makes Long.valueOf throw NumberFormatException.
				if (StringUtils.equals(searchField.getName(), "productId")) {
					Root<ProductInquiryImpl> productInquiry = builder.treat(root, ProductInquiryImpl.class);
					restrictions.add(
							builder.equal(productInquiry.get("product").get("id"), Long.valueOf(searchField.getValue())));
				}
			}
		}
		return restrictions;
	}

	@Override
	public List<Inquiry> getInquiries(InquiryType[] inquiryTypes, Customer customer, Paging paging) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<Inquiry> criteria = builder.createQuery(Inquiry.class);
		Root<InquiryImpl> root = criteria.from(InquiryImpl.class);
		criteria.select(root);
		List<Predicate> predicates = getListPredicates(inquiryTypes, customer, paging, builder, root);
		criteria.where(predicates.toArray(new Predicate[0]));
		// Orders newest first, by descending id.
		criteria.orderBy(builder.desc(root.get("id")));
		TypedQuery<Inquiry> query = em.createQuery(criteria);
		query.setHint("org.hibernate.cacheable", true);
		query.setHint("org.hibernate.cacheRegion", "query.Customer");
		// Paging is applied after filtering and ordering; addPaging computes the offset.
		addPaging(query, paging);
		return query.getResultList();
	}

	@Override
	public String getInquiryTypeVersionCode() {
		return em.getVersionCode(InquiryTypeItemImpl.class);
	}

	@Override
	public List<InquiryTypeItem> getInquiryTypeItems(Long markerId, InquiryTypeItem parentType) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<InquiryTypeItem> criteria = builder.createQuery(InquiryTypeItem.class);
		Root<InquiryTypeItemImpl> root = criteria.from(InquiryTypeItemImpl.class);
		criteria.select(root);
		List<Predicate> predicates = new ArrayList<>();
		// Keeps items with no site marker as well as those with the given marker, so shared items
		// appear for every marker. A null markerId skips this filter.
		if (markerId != null) {
			predicates.add(builder.or(builder.isNull(root.get("siteMarker")), builder.equal(root.get("siteMarker").get("id"), markerId)));
		}
		// A null parent selects the top-level items. Otherwise only direct children of parentType
		// are returned.
		if (parentType == null) {
			predicates.add(builder.isNull(root.get("parentInquiryTypeItem")));
		} else {
			predicates.add(builder.and(builder.isNotNull(root.get("parentInquiryTypeItem")), builder.equal(root.get("parentInquiryTypeItem").get("id"), parentType.getId())));
		}
		criteria.where(predicates.toArray(new Predicate[0]));
		TypedQuery<InquiryTypeItem> query = em.createQuery(criteria);
		query.setHint("org.hibernate.cacheable", true);
		query.setHint("org.hibernate.cacheRegion", "query.Customer");
		return query.getResultList();
	}

	@Override
	public Inquiry create() {
		return em.create(Inquiry.class);
	}

	@Override
	public InquiryTypeItem findInquiryTypeItemById(Long inquiryTypeItemId) {
		return em.find(InquiryTypeItemImpl.class, inquiryTypeItemId);
	}

	@Override
	public InquiryDetail createInquiryDetail() {
		return em.create(InquiryDetail.class);
	}

	@Override
	public void remove(Inquiry inquiry) {
		// Soft delete: the row stays, flagged inactive and archived, and is saved rather than
		// removed.
		inquiry.setActive(false);
		inquiry.setArchived(true);
		em.save(inquiry, true);
	}

	@Override
	public void refreshEntity(Inquiry inquiry) {
		em.refresh(inquiry);
	}

	@Override
	public List<InquiryDetail> getInquiryDetails(Long inquiryId, Long lastDetailId, Integer detailSize) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<InquiryDetail> criteria = builder.createQuery(InquiryDetail.class);
		Root<InquiryDetailImpl> root = criteria.from(InquiryDetailImpl.class);
		criteria.select(root);
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(builder.equal(root.get("inquiry").get("id"), inquiryId));
		// Cursor paging: with lastDetailId 50 and detailSize 10, this returns up to ten details
		// with ids below 50, newest first. A null lastDetailId starts from the newest detail.
		if (lastDetailId != null) {
			predicates.add(builder.lessThan(root.get("id"), lastDetailId));
		}
		criteria.where(predicates.toArray(new Predicate[0]));
		criteria.orderBy(builder.desc(root.get("id")));
		TypedQuery<InquiryDetail> query = em.createQuery(criteria);
		query.setHint("org.hibernate.cacheable", true);
		query.setHint("org.hibernate.cacheRegion", "query.Customer");
		query.setMaxResults(detailSize);
		return query.getResultList();
	}

	@Override
	public InquiryDetail findInquiryDetailById(Long inquiryDetailId) {
		return em.find(InquiryDetailImpl.class, inquiryDetailId);
	}

	@Override
	public void removeInquiryDetail(InquiryDetail inquiryDetail) {
		// Unlike remove, this hands the detail to em.remove instead of flagging it.
		em.remove(inquiryDetail);
	}

	@Override
	public void confirmInquiryDetail(Inquiry inquiry, AuditUserType auditUserType) {
		// Runs the named bulk update with the current time, the inquiry's id and the audit user
		// type code. As a JPA bulk update, it writes to the database directly and does not change
		// detail entities already loaded in the persistence context.
		Query query = em.createNamedQuery("RCM_INQUIRY_DETAIL_CONFIRM");
		query.setParameter("COMFIRMED_AT", LocalDateTime.now());
		query.setParameter("INQUIRY_ID", inquiry.getId());
		query.setParameter("AUDIT_USER_TYPE", auditUserType.getType());
		query.setHint("org.hibernate.cacheable", true);
		query.setHint("org.hibernate.cacheRegion", "query.Customer");
		query.executeUpdate();
		em.flush();
	}

	/**
	 * Converts a 1-based page number to an offset: page 3 with page size 20 skips 40 rows and
	 * returns at most 20. A null paging or a page size of zero or less leaves the query unpaged.
	 */
	protected <T> void addPaging(TypedQuery<T> query, Paging paging) {
		if (paging != null && paging.getPageSize() > 0) {
			query.setFirstResult((paging.getPage() - 1) * paging.getPageSize());
			query.setMaxResults(paging.getPageSize());
		}
	}
}
