/*
 * Response holder for an inquiry list. It carries either the inquiries or an error, always
 * together with the search form that produced them.
 */
package io.lanrara.crm.inquiry.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InquiryListDTO implements ResponseHolder {

    protected InquirySearchForm inquirySearchForm;
    protected List<InquiryDTO>  inquiries;
    /**
     * Defaults to a fresh ErrorDTO, so the list constructor still leaves a non-null error. The
     * error constructor replaces it and leaves inquiries null.
     */
    protected ErrorDTO          error = new ErrorDTO();

    public InquiryListDTO(InquirySearchForm inquirySearchForm, List<InquiryDTO> inquiries) {
        this.inquirySearchForm = inquirySearchForm;
        this.inquiries = inquiries;
    }

    public InquiryListDTO(InquirySearchForm inquirySearchForm, ErrorDTO error) {
        this.inquirySearchForm = inquirySearchForm;
        this.error = error;
    }
}
