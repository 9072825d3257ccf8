/*
 * Carries the inquiry id, the customer, and the score and comment that closing an inquiry records.
 */
package io.lanrara.crm.inquiry.service.dto;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 문의 완료와 평가
 */
@Getter
@Setter
public class InquiryRatingForm {

    protected Long     inquiryId;
    protected Customer customer;
    protected Double   rateScore;
    protected String   rateComment;
}
