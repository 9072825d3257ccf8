/*
 * Declares the data operations for one-to-one inquiries: loading, saving and removing inquiries
 * and their detail messages, filtered and paged listing with a matching count, the tree of inquiry
 * type items, and bulk confirmation of details.
 */
package io.lanrara.crm.inquiry.dao;

import io.lanrara.common.jpa.domain.type.AuditUserType;
import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryDetail;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 1:1 문의 dao 처리 인터페이스
 */
public interface InquiryDao {

	/**
	 * 1:1 문의를 아이디로 검색
	 * @param inquiryId 1:1 문의 아이디
	 * @return 1:1 문의
	 */
	Inquiry findInquiryById(Long inquiryId);

	void persist(Inquiry inquiry);

	Inquiry save(Inquiry inquiry);

	InquiryDetail saveDetail(InquiryDetail inquiryDetail);

	/**
	 * Returns how many inquiries match the same filters getInquiries applies, so callers can work
	 * out page counts.
	 */
	Long getInquiriesCount(InquiryType[] inquiryTypes, Customer customer, Paging paging);

	List<Inquiry> getInquiries(InquiryType[] inquiryTypes, Customer customer, Paging paging);

	String getInquiryTypeVersionCode();

	List<InquiryTypeItem> getInquiryTypeItems(Long markerId, InquiryTypeItem parentType);

	Inquiry create();

	InquiryTypeItem findInquiryTypeItemById(Long inquiryTypeItemId);

	InquiryDetail createInquiryDetail();

	void remove(Inquiry inquiry);

	void refreshEntity(Inquiry inquiry);

	/**
	 * lastDetailId acts as a cursor: only details with a smaller id are returned, newest first, up
	 * to detailSize.
	 */
	List<InquiryDetail> getInquiryDetails(Long inquiryId, Long lastDetailId, Integer detailSize);

	InquiryDetail findInquiryDetailById(Long inquiryDetailId);

	void removeInquiryDetail(InquiryDetail inquiryDetail);

	void confirmInquiryDetail(Inquiry inquiry, AuditUserType auditUserType);
}
