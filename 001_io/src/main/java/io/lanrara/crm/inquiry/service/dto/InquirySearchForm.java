package io.lanrara.crm.inquiry.service.dto;

import io.lanrara.common.web.response.Paging;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * The list's filters and page, or one inquiry by id (with its password when hidden) and the cursor of
 * its details: lastDetailId is the smallest detail id already received.
 */
@Getter
@Setter
@NoArgsConstructor
public class InquirySearchForm {

    protected InquiryType[] inquiryTypes;
    protected Customer      customer;
    protected Paging        paging = new Paging();
    protected Long          inquiryId;
    protected String        password;
    protected Boolean       includeDetails = Boolean.TRUE;
    protected Long          lastDetailId;
    protected Integer       detailSize = 20;

    public InquirySearchForm(InquiryType[] inquiryTypes, Customer customer, Long inquiryId, String password) {
        this.inquiryTypes = inquiryTypes;
        this.customer = customer;
        this.inquiryId = inquiryId;
        this.password = password;
    }
}
