/*
 * Reply to the duplicate email check, with no no-argument constructor. It is built either from the
 * checked address, keeping the default empty ErrorDTO, or from an ErrorDTO, leaving emailAddress
 * null.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmailAddressCheckResultDTO implements ResponseHolder, Serializable {

    protected String emailAddress;

    protected ErrorDTO error = new ErrorDTO();

    public EmailAddressCheckResultDTO(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public EmailAddressCheckResultDTO(ErrorDTO error) {
        this.error = error;
    }
}
