/*
 * Contract of one message in an inquiry thread. Who wrote it is read through the audit user type
 * and createdBy. Confirmation has no setter here; InquiryDetailImpl sets it with a bulk update.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.type.AuditUserType;

import java.time.LocalDateTime;

/**
 * 1:1 문의 내용 (고객의 글과 관리자의 답변)
 */
public interface InquiryDetail extends EssentialEntity {

    Inquiry getInquiry();

    void setInquiry(Inquiry inquiry);

    String getTitle();

    void setTitle(String title);

    String getContent();

    void setContent(String content);

    boolean isConfirmed();

    LocalDateTime getConfirmedAt();

    LocalDateTime getCreatedAt();

    AuditUserType getCreatedByUserType();

    Long getCreatedBy();

    /**
     * This is true when the stored author type is CUSTOMER.
     */
    boolean isCreatedByCustomer();
}
