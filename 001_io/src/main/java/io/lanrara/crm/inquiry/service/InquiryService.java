package io.lanrara.crm.inquiry.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryDetail;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.service.exception.InquiryException;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface InquiryService {

    Inquiry findInquiryById(Long inquiryId);

    Inquiry create();

    void persist(Inquiry inquiry);

    /**
     * Merges the inquiry; its details without an id are persisted first.
     */
    Inquiry save(Inquiry inquiry);

    InquiryDetail saveDetail(InquiryDetail inquiryDetail);

    /**
     * 티켓 번호: 접수 일시(yyMMddHHmmss)와 임의의 숫자 4자리
     */
    String generateTicketNumber();

    InquiryTypeItem findInquiryTypeItemById(Long inquiryTypeItemId);

    String getInquiryTypeItemDisplayName(InquiryTypeItem inquiryTypeItem);

    List<Inquiry> getInquiries(InquiryType[] inquiryTypes, Customer customer, Paging paging);

    Integer getInquiriesCount(InquiryType[] inquiryTypes, Customer customer, Paging paging);

    /**
     * Newest first; lastDetailId is the smallest id already received (null for the first call).
     */
    List<InquiryDetail> getInquiryDetails(Inquiry inquiry, Long lastDetailId, Integer detailSize);

    InquiryDetail createInquiryDetail();

    InquiryDetail findInquiryDetailById(Long inquiryDetailId);

    void removeInquiryDetail(InquiryDetail inquiryDetail);

    /**
     * 평가와 함께 문의를 완료한다. 이미 완료된 문의는 INQUIRY_ALREADY_FINISHED.
     */
    void closeInquiry(Inquiry inquiry, Double rateScore, String rateComment) throws InquiryException;
}
