/*
 * Inquiry error carrying an InquiryErrorType, optionally with the form that was being processed.
 */
package io.lanrara.crm.inquiry.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.crm.inquiry.service.type.InquiryErrorType;

public class InquiryException extends ErrorTypeException {

    /**
     * Transient, so the form is dropped when the exception is serialized; getForm then returns
     * null.
     */
    protected transient Object form;

    public InquiryException(InquiryErrorType errorType) {
        super(errorType);
    }

    public InquiryException(InquiryErrorType errorType, Object form) {
        super(errorType);
        this.form = form;
    }

    public Object getForm() {
        return form;
    }
}
