/*
 * Reply to a password change request; it has no no-argument constructor. The success constructor
 * copies the customer id, the target and the notification type as a plain String. The ErrorDTO
 * constructor leaves all three null.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PasswordChangeRequestResultDTO implements ResponseHolder, Serializable {

    protected Long customerId;

    protected String target;

    protected String notificationType;

    protected ErrorDTO error = new ErrorDTO();

    public PasswordChangeRequestResultDTO(Long customerId, String target, String notificationType) {
        this.customerId = customerId;
        this.target = target;
        this.notificationType = notificationType;
    }

    public PasswordChangeRequestResultDTO(ErrorDTO error) {
        this.error = error;
    }
}
