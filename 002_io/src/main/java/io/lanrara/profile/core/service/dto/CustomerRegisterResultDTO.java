/*
 * Registration result sent back to the client. The Long constructor records the new customer id
 * and keeps the default empty ErrorDTO. The ErrorDTO constructor replaces that error and leaves
 * customerId null.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class CustomerRegisterResultDTO implements ResponseHolder, Serializable {

    protected Long customerId;

    protected ErrorDTO error = new ErrorDTO();

    public CustomerRegisterResultDTO(Long customerId) {
        this.customerId = customerId;
    }

    public CustomerRegisterResultDTO(ErrorDTO error) {
        this.error = error;
    }
}
