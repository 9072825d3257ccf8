/*
 * Input posted to the password-change-url endpoint: a customer id, a target string and a
 * NotificationType.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.notification.service.type.NotificationType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PasswordChangeRequestForm implements Serializable {

    protected Long customerId;

    protected String target;

    protected NotificationType notificationType;
}
