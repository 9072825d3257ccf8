/*
 * Plain Lombok bean carrying the fields of an inquiry request. The type item is given only by id,
 * not as an entity. A nested InquirySearchForm travels alongside the request.
 */
package io.lanrara.crm.inquiry.service.dto;

import io.lanrara.crm.inquiry.service.type.InquiryType;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 문의 작성, 수정, 답글 추가
 */
@Getter
@Setter
public class InquiryForm {

    protected Long              inquiryId;
    protected Long              inquiryTypeId;
    protected InquiryType       inquiryType;
    protected Customer          customer;
    protected String            phoneNumber;
    protected String            emailAddress;
    protected String            title;
    protected String            content;
    protected String            password;
    protected InquirySearchForm inquirySearchForm;
}
