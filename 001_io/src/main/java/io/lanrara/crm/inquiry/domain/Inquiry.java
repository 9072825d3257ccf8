/*
 * Contract of a customer inquiry that InquiryImpl maps to T_INQUIRY. Details have no setter, so
 * they are added through the list that getInquiryDetails returns, which the entity cascades.
 * isHidden and getCreatedAt are read-only here.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 1:1 문의
 */
public interface Inquiry extends EssentialEntity, SoftDelete {

    Customer getCustomer();

    void setCustomer(Customer customer);

    InquiryTypeItem getInquiryTypeItem();

    void setInquiryTypeItem(InquiryTypeItem inquiryTypeItem);

    String getTicketNumber();

    void setTicketNumber(String ticketNumber);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    /**
     * The list is ordered by detail id and includes both the customer's messages and the staff
     * answers.
     */
    List<InquiryDetail> getInquiryDetails();

    boolean isFinished();

    void setFinished(boolean finished);

    Double getRateScore();

    void setRateScore(Double rateScore);

    String getRateComment();

    void setRateComment(String rateComment);

    boolean isHidden();

    String getPassword();

    void setPassword(String password);

    LocalDateTime getCreatedAt();
}
