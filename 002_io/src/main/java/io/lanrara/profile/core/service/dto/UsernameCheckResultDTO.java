/*
 * Reply to the duplicate username check, with no no-argument constructor. It is built either from
 * the checked username with the default empty ErrorDTO, or from an ErrorDTO with username left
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
public class UsernameCheckResultDTO implements ResponseHolder, Serializable {

    protected String username;

    protected ErrorDTO error = new ErrorDTO();

    public UsernameCheckResultDTO(String username) {
        this.username = username;
    }

    public UsernameCheckResultDTO(ErrorDTO error) {
        this.error = error;
    }
}
