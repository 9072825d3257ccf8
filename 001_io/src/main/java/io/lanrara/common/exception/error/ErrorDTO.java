package io.lanrara.common.exception.error;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.util.ExceptionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.http.HttpStatus;

/**
 * The error part of a response: HTTP status, error code, message key and message, a detail message and
 * the messages per field. A new one is no error (status 200).
 */
@Getter
@Setter
@ToString
public class ErrorDTO implements Serializable {

    protected int status = HttpStatus.OK.value();

    protected boolean error;

    protected String type;

    protected String translatedType;

    protected String message;

    protected String detailMessage;

    protected Map<String, List<String>> fieldErrors = new LinkedHashMap<>();

    public ErrorDTO() {
    }

    public ErrorDTO(ErrorType errorType) {
        this.error = true;
        this.status = errorType.getStatus();
        this.type = errorType.getType();
        this.translatedType = errorType.getTranslatedType();
        this.message = errorType.getDescription();
    }

    public ErrorDTO(String translatedType, int status) {
        this.error = true;
        this.translatedType = translatedType;
        this.status = status;
    }

    /**
     * From an {@link ErrorTypeException}, its error type; from any other exception, status 500 with the
     * exception's message and its stack trace as the detail.
     */
    public ErrorDTO(Throwable e) {
        if (e instanceof ErrorTypeException) {
            ErrorTypeException typed = (ErrorTypeException) e;
            this.status = typed.getErrorType().getStatus();
            this.type = typed.getErrorType().getType();
            this.translatedType = typed.getErrorType().getTranslatedType();
            this.message = typed.getErrorType().getDescription();
            this.detailMessage = typed.getDetailMessage();
        } else {
            this.status = HttpStatus.INTERNAL_SERVER_ERROR.value();
            this.message = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
            this.detailMessage = ExceptionUtil.printException(e);
        }
        this.error = true;
    }

    public ErrorDTO withStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * An error when marked as one or when the status is above 203.
     */
    public boolean isError() {
        return error || status > HttpStatus.NON_AUTHORITATIVE_INFORMATION.value();
    }

    public void addFieldError(String field, String message) {
        fieldErrors.computeIfAbsent(field, k -> new ArrayList<>()).add(message);
    }
}
