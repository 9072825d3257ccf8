/*
 * Carries the outcome of a request-auth step: whether it succeeded, the customer id concerned and
 * an error.
 */
package io.lanrara.common.auth.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class RequestAuthResultDTO implements ResponseHolder, Serializable {

    protected boolean success;

    protected Long customerId;

    /**
     * Starts as an empty ErrorDTO, so the no-argument constructor never leaves it null.
     */
    protected ErrorDTO error = new ErrorDTO();

    /**
     * Leaves success false and customerId null.
     */
    public RequestAuthResultDTO(ErrorDTO error) {
        this.error = error;
    }
}
