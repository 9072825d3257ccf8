package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

/**
 * Review errors carried by ReviewException; the code names no constant of it.
 */
public class ReviewErrorType extends EnumType<ReviewErrorType> implements ErrorType {

    protected int status;

    public ReviewErrorType(String type, String friendlyType, String description, String messageKey, int status) {
        super(0, type, friendlyType, description, messageKey);
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
