/*
 * Declares the inquiry operations offered to callers: listing and reading inquiries, creating and
 * modifying them, adding and removing detail entries, and closing one with a rating. The five
 * write operations signal rule violations with InquiryException, while the two reads declare none.
 */
package io.lanrara.crm.inquiry.service;

import io.lanrara.crm.inquiry.service.dto.InquiryDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryDetailDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryForm;
import io.lanrara.crm.inquiry.service.dto.InquiryListDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryRatingForm;
import io.lanrara.crm.inquiry.service.dto.InquirySearchForm;
import io.lanrara.crm.inquiry.service.exception.InquiryException;

public interface InquiryFormService {
    InquiryListDTO getList(InquirySearchForm inquirySearchForm);

    InquiryDTO getInquiry(InquirySearchForm inquirySearchForm);

    InquiryDTO createInquiry(InquiryForm inquiryForm) throws InquiryException;

    InquiryDetailDTO addInquiryDetail(InquiryForm inquiryForm) throws InquiryException;

    InquiryDTO modifyInquiry(InquiryForm inquiryForm) throws InquiryException;

    void closeInquiry(InquiryRatingForm inquiryRatingForm) throws InquiryException;

    /**
     * The search form supplies the requesting customer, which the implementation compares against
     * the inquiry's owner.
     */
    void removeInquiryDetail(Long inquiryId, Long inquiryDetailId,String password, InquirySearchForm inquirySearchForm) throws InquiryException;
}
