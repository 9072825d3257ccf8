/*
 * Carries one entry of an inquiry's message thread: its author, creation time, title and text, and
 * whether and when it was confirmed. It is built either by copying an InquiryDetail domain object
 * field by field or from an ErrorDTO alone. Chained with-methods then overwrite single fields and
 * return the same instance.
 */
package io.lanrara.crm.inquiry.service.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.base.MoreObjects;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.jpa.domain.type.AuditUserType;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.crm.inquiry.domain.InquiryDetail;

import java.time.LocalDateTime;

import lombok.Getter;

/**
 * Only getters are generated, so fields change only through the with-methods, setError or the
 * constructors; there is no no-argument constructor.
 */
@Getter
public class InquiryDetailDTO implements ResponseHolder {
    protected Long          id;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime createdAt;
    protected Boolean confirmed; // false : 접수 / true : 답변완료
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime confirmedAt;
    protected String title;
    protected String  contents;

    protected ErrorDTO error = new ErrorDTO();

    /**
     * Paired with auditUserType; the entity-copying constructor fills both from the entity's
     * createdBy and createdByUserType.
     */
    protected Long          createdBy;
    protected AuditUserType auditUserType;

    public InquiryDetailDTO withId(Long id) {
        this.id = id;
        return this;
    }

    public InquiryDetailDTO withCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public InquiryDetailDTO withConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
        return this;
    }

    public InquiryDetailDTO withConfirmedAt(LocalDateTime confirmedAt) {
        this.confirmedAt = confirmedAt;
        return this;
    }

    public InquiryDetailDTO withTitle(String title) {
        this.title = title;
        return this;
    }

    public InquiryDetailDTO withContents(String contents) {
        this.contents = contents;
        return this;
    }

    public InquiryDetailDTO withCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public InquiryDetailDTO withAuditUserType(AuditUserType auditUserType) {
        this.auditUserType = auditUserType;
        return this;
    }

    /**
     * The argument must not be null, since the first getter call on it would throw
     * NullPointerException; the entity's content is stored here as contents.
     */
    public InquiryDetailDTO(InquiryDetail inquiryDetail) {
        this.id = inquiryDetail.getId();
        this.createdAt = inquiryDetail.getCreatedAt();
        this.confirmed = inquiryDetail.isConfirmed();
        this.confirmedAt = inquiryDetail.getConfirmedAt();
        this.title = inquiryDetail.getTitle();
        this.contents = inquiryDetail.getContent();
        this.auditUserType = inquiryDetail.getCreatedByUserType();
        this.createdBy = inquiryDetail.getCreatedBy();
    }

    /**
     * Leaves every data field null and keeps only the given error.
     */
    public InquiryDetailDTO(ErrorDTO error) {
        this.error = error;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Includes title and contents in full, so the output grows with the length of the text.
        return MoreObjects.toStringHelper(this)
                          .add("id", id)
                          .add("createdAt", createdAt)
                          .add("confirmed", confirmed)
                          .add("confirmedAt", confirmedAt)
                          .add("title", title)
                          .add("contents", contents)
                          .add("error", error)
                          .add("createdBy", createdBy)
                          .add("auditUserType", auditUserType)
                          .toString();
    }
}
