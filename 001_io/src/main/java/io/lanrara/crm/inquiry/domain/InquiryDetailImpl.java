/*
 * JPA entity for T_INQUIRY_DETAIL that keeps the author kind as a type string. Just before insert
 * it fills the creation time and, for customer details, the author id. The named query
 * RCM_INQUIRY_DETAIL_CONFIRM marks every detail of one inquiry written by one user type as
 * confirmed. The caller binds COMFIRMED_AT, INQUIRY_ID and AUDIT_USER_TYPE. As a JPA bulk update
 * it bypasses loaded entities, so in-memory instances keep their old confirmed values until
 * reloaded.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.type.AuditUserType;
import io.lanrara.common.util.EnumTypeUtil;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A detail is the customer's unless the staff side marks it written by ADMIN.
 */
@Getter
@Setter
@Entity
@Table(name = "T_INQUIRY_DETAIL")
@NamedQuery(name = "RCM_INQUIRY_DETAIL_CONFIRM", query = "update InquiryDetailImpl d set d.confirmed = true, d.confirmedAt = :COMFIRMED_AT"
        + " where d.inquiry.id = :INQUIRY_ID and d.createdByUserType = :AUDIT_USER_TYPE")
public class InquiryDetailImpl implements InquiryDetail {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "InquiryDetail", columnName = "INQUIRY_DETAIL_ID")
    protected Long id;

    /**
     * This is the owning side of InquiryImpl.inquiryDetails, so INQUIRY_ID is written only when
     * this reference is set.
     */
    @ManyToOne(targetEntity = InquiryImpl.class)
    @JoinColumn(name = "INQUIRY_ID")
    protected Inquiry inquiry;

    @Column(name = "TITLE")
    protected String title;

    @Lob
    @Column(name = "CONTENT")
    protected String content;

    @Column(name = "IS_CONFIRMED")
    protected boolean confirmed;

    @Column(name = "CONFIRMED_AT")
    protected LocalDateTime confirmedAt;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;

    /**
     * The author type is stored as its string. Lombok's setter therefore takes a String, while
     * getCreatedByUserType below returns the enum.
     */
    @Column(name = "CREATED_BY_USER_TYPE")
    protected String createdByUserType = AuditUserType.CUSTOMER.getType();

    @Column(name = "CREATED_BY")
    protected Long createdBy;

    @Override
    public AuditUserType getCreatedByUserType() {
        // Converts the stored string back to an AuditUserType through EnumTypeUtil on each call.
        return EnumTypeUtil.getEnumType(AuditUserType.class, createdByUserType);
    }

    @Override
    public boolean isCreatedByCustomer() {
        // Compares the raw string, so a null type counts as not written by the customer.
        return AuditUserType.CUSTOMER.getType().equals(createdByUserType);
    }

    @PrePersist
    protected void prePersist() {
        if (createdAt == null) {
            createdAt = LocalDateTime.now();
        }
        // Fills createdBy only for customer details whose inquiry has a customer. An ADMIN answer,
        // or a detail whose createdBy is already set, keeps its value.
        if (createdBy == null && isCreatedByCustomer() && inquiry != null && inquiry.getCustomer() != null) {
            createdBy = inquiry.getCustomer().getId();
        }
    }
}
