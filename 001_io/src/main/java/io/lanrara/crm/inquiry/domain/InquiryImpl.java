/*
 * JPA entity for T_INQUIRY and root of a single-table hierarchy, where the INQUIRY_TYPE column
 * tells subclasses apart and this class is stored as COMMON. It owns its details: the list
 * cascades all operations, deletes removed details as orphans and loads in id order. Each detail's
 * inquiry reference must be set for the link to be saved. prePersist fills the creation time.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * The kind of inquiry (InquiryType) is the discriminator, read as the attribute inquiryType.
 */
@Getter
@Setter
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "INQUIRY_TYPE")
@DiscriminatorValue("COMMON")
@Table(name = "T_INQUIRY")
public class InquiryImpl implements Inquiry {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "Inquiry", columnName = "INQUIRY_ID")
    protected Long id;

    /**
     * This field is a read-only view of the discriminator column. The provider writes the column,
     * and "COMMON" is only the in-memory default until the row is loaded.
     */
    @Column(name = "INQUIRY_TYPE", insertable = false, updatable = false)
    protected String inquiryType = "COMMON";

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @ManyToOne(targetEntity = InquiryTypeItemImpl.class)
    @JoinColumn(name = "INQUIRY_TYPE_ITEM_ID")
    protected InquiryTypeItem inquiryTypeItem;

    @Column(name = "TICKET_NUMBER")
    protected String ticketNumber;

    @Column(name = "PHONE_NUMBER")
    protected String phoneNumber;

    @Column(name = "EMAIL_ADDRESS")
    protected String emailAddress;

    /**
     * Removing a detail from this list deletes its row, because orphanRemoval is set.
     */
    @OneToMany(targetEntity = InquiryDetailImpl.class, mappedBy = "inquiry", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<InquiryDetail> inquiryDetails = new ArrayList<>();

    @Column(name = "IS_FINISHED")
    protected boolean finished;

    @Column(name = "RATE_SCORE")
    protected Double rateScore;

    @Column(name = "RATE_COMMENT")
    protected String rateComment;

    @Column(name = "IS_HIDDEN")
    protected boolean hidden;

    @Column(name = "PASSWORD")
    protected String password;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;

    /**
     * A new inquiry starts active, not archived, not finished and not hidden.
     */
    @Column(name = "IS_ACTIVE")
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    protected boolean archived;

    @PrePersist
    protected void prePersist() {
        // An explicitly set creation time is kept; only a null one is filled at insert.
        if (createdAt == null) {
            createdAt = LocalDateTime.now();
        }
    }
}
