/*
 * Extension hooks around the inquiry form service. Each hook receives the request data and reports
 * an ExtensionResultStatusType. Where a hook produces a value, it hands it back through an
 * ExtensionResultHolder.
 */
package io.lanrara.crm.inquiry.service.extension;

import io.lanrara.crm.inquiry.domain.Inquiry;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.service.dto.InquiryDTO;
import io.lanrara.crm.inquiry.service.dto.InquiryForm;
import io.lanrara.crm.inquiry.service.dto.InquiryRatingForm;
import io.lanrara.crm.inquiry.service.dto.InquirySearchForm;
import io.lanrara.crm.inquiry.service.exception.InquiryException;

import java.util.List;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * NOT_HANDLED from every hook leaves InquiryFormServiceImpl to its default path.
 */
public interface InquiryFormServiceExtensionHandler extends ExtensionHandler {

    /**
     * A handler that builds the inquiry itself places it in result.
     */
    ExtensionResultStatusType createInquiry(InquiryForm inquiryForm, InquiryTypeItem inquiryTypeItem, ExtensionResultHolder<Inquiry> result);

    /**
     * Receives the already loaded inquiry, so a handler can apply the form's edits to it directly.
     */
    ExtensionResultStatusType modifyInquiry(Inquiry inquiry, InquiryForm inquiryForm, InquiryTypeItem inquiryTypeItem);

    ExtensionResultStatusType closeInquiry(InquiryRatingForm inquiryRatingForm);

    /**
     * Unlike the other hooks it returns nothing; a handler rejects a search by throwing
     * InquiryException.
     */
    void validate(InquirySearchForm inquirySearchForm) throws InquiryException;

    /**
     * Receives the loaded inquiry and may supply the finished InquiryDTO through result.
     */
    ExtensionResultStatusType getInquiry(Inquiry inquiry, InquirySearchForm inquirySearchForm, ExtensionResultHolder<InquiryDTO> result);

    /**
     * A handler that answers the list query places its inquiries in result; the count hook below
     * does the same with its total.
     */
    ExtensionResultStatusType getInquiries(InquirySearchForm inquirySearchForm, ExtensionResultHolder<List<Inquiry>> result);

    ExtensionResultStatusType getInquiriesCount(InquirySearchForm inquirySearchForm, ExtensionResultHolder<Integer> result);
}
