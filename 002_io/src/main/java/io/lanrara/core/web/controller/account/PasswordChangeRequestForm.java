/*
 * Serializable holder for a password change request's customer id, message type and two-factor
 * flag, with plain getters and setters for binding.
 */
package io.lanrara.core.web.controller.account;

import java.io.Serializable;

public class PasswordChangeRequestForm implements Serializable {

    Long customerId;

    String messageType;

    /**
     * Boxed Boolean, so an unset flag stays null rather than false, and callers must handle null
     * before unboxing.
     */
    Boolean useTwoFactorAuth;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Boolean getUseTwoFactorAuth() {
        return useTwoFactorAuth;
    }

    public void setUseTwoFactorAuth(Boolean useTwoFactorAuth) {
        this.useTwoFactorAuth = useTwoFactorAuth;
    }
}
