/*
 * Carries one customer inquiry between the service layer and web responses: the customer, type,
 * detail entries, rating, status flags, contact data and an embedded ErrorDTO. A failure reply is
 * built from an ErrorDTO alone, optionally with an id. A data reply starts from an id, a domain
 * Customer converted to a CustomerDTO, a ticket number and a type. It is then filled through
 * chained with-methods that each set one field and return the same object. isError derives failure
 * from the embedded ErrorDTO's status.
 */
package io.lanrara.crm.inquiry.service.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.base.MoreObjects;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.crm.inquiry.service.type.InquiryType;
import io.lanrara.profile.core.service.CustomerUtil;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Lombok generates a getter and setter for each field; because constructors are declared, Java
 * supplies no no-argument constructor.
 */
@Getter
@Setter
public class InquiryDTO implements ResponseHolder {

    protected Long                   id;
    protected CustomerDTO            customer;
    protected String                 ticketNumber;
    /**
     * Can hold a value without inquiryTypeItem, since withInquiryTypeItemId and the Lombok setter
     * write this field alone.
     */
    protected Long                   inquiryTypeItemId;
    protected InquiryType            inquiryType;
    protected List<InquiryDetailDTO> inquiryDetails;
    protected Double                 rateScore;
    protected String                 rateComment;
    protected Boolean                finished;
    protected Boolean                hidden;

    /**
     * Jackson writes this as year-month-day hour:minute:second, so fractional seconds never reach
     * the JSON text.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime createdAt;

    protected InquiryTypeItemDTO inquiryTypeItem;

    protected String emailAddress;
    protected String phoneNumber;

    /**
     * Starts as a fresh ErrorDTO so isError has an object to inspect; constructors and setters may
     * still replace it with null.
     */
    protected ErrorDTO error = new ErrorDTO();

    protected InquirySearchForm inquirySearchForm;

    @Override
    public boolean isError() {
        // A status of 200, 201 or 203 counts as success, while 204 and above, such as 400 or 500,
        // count as failure; a null error returns false.
        return error != null && error.getStatus() > 203;
    }

    public InquiryDTO withErrorDTO(ErrorDTO error) {
        this.error = error;
        return this;
    }

    public InquiryDTO(ErrorDTO error) {
        this.error = error;
    }

    public InquiryDTO(Long id, ErrorDTO error) {
        this.id = id;
        this.error = error;
    }

    /**
     * Resolves the type from text through EnumTypeUtil, with COMMON passed as the default value
     * for that lookup.
     */
    public InquiryDTO(Long id, Customer customer, String ticketNumber, String inquiryType) {
        this.id = id;
        this.customer = CustomerUtil.transform(customer);
        this.ticketNumber = ticketNumber;
        this.inquiryType = EnumTypeUtil.getEnumType(InquiryType.class, inquiryType, InquiryType.COMMON);
    }

    /**
     * Stores the given type object as is, with no lookup or default.
     */
    public InquiryDTO(Long id, Customer customer, String ticketNumber, InquiryType inquiryType) {
        this.id = id;
        this.customer = CustomerUtil.transform(customer);
        this.ticketNumber = ticketNumber;
        this.inquiryType = inquiryType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this DTO.
     */
    public InquiryDTO withInquiryDetails(List<InquiryDetailDTO> inquiryDetails) {
        this.inquiryDetails = inquiryDetails;
        return this;
    }

    public InquiryDTO withRateScore(Double rateScore) {
        this.rateScore = rateScore;
        return this;
    }

    public InquiryDTO withRateComment(String rateComment) {
        this.rateComment = rateComment;
        return this;
    }

    public InquiryDTO withFinished(Boolean finished) {
        this.finished = finished;
        return this;
    }

    public InquiryDTO withEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        return this;
    }

    public InquiryDTO withPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public InquiryDTO withCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public InquiryDTO withHidden(Boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public InquiryDTO withInquiryTypeItem(InquiryTypeItemDTO inquiryTypeItem) {
        this.inquiryTypeItem = inquiryTypeItem;
        // Copies the item's id so both fields agree; a null item clears the id as well.
        this.inquiryTypeItemId = inquiryTypeItem == null ? null : inquiryTypeItem.getId();
        return this;
    }

    /**
     * Sets only the id and leaves inquiryTypeItem untouched, so the two fields may then describe
     * different items.
     */
    public InquiryDTO withInquiryTypeItemId(Long inquiryTypeItemId) {
        this.inquiryTypeItemId = inquiryTypeItemId;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, delegating to each nested object's own toString.
        return MoreObjects.toStringHelper(this)
                          .add("id", id)
                          .add("customer", customer)
                          .add("ticketNumber", ticketNumber)
                          .add("inquiryTypeItemId", inquiryTypeItemId)
                          .add("inquiryType", inquiryType)
                          .add("inquiryDetails", inquiryDetails)
                          .add("rateScore", rateScore)
                          .add("rateComment", rateComment)
                          .add("finished", finished)
                          .add("hidden", hidden)
                          .add("createdAt", createdAt)
                          .add("inquiryTypeItem", inquiryTypeItem)
                          .add("emailAddress", emailAddress)
                          .add("phoneNumber", phoneNumber)
                          .add("error", error)
                          .add("inquirySearchForm", inquirySearchForm)
                          .toString();
    }
}
