package io.lanrara.core.credit.domain.dto;

import java.io.Serializable;

import lombok.Getter;

/**
 * What a credit operation was caused by: the entity, its id and a cause code.
 */
@Getter
public class CreditOperationRequestCause implements Serializable {

    protected String causeEntity;

    protected String causeEntityId;

    protected String cause;

    public CreditOperationRequestCause(String causeEntity, String causeEntityId) {
        this.causeEntity = causeEntity;
        this.causeEntityId = causeEntityId;
    }

    public CreditOperationRequestCause withCause(String cause) {
        this.cause = cause;
        return this;
    }
}
