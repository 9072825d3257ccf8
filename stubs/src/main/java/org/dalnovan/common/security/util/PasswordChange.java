// Stand-in for the commerce platform's password change request (org.dalnovan), written from its callers.
package org.dalnovan.common.security.util;

/**
 * This class is immutable here and only the constructor fills it, whereas the platform's request
 * class has setters.
 */
public class PasswordChange {

    protected final String username;
    protected final String currentPassword;
    protected final String newPassword;
    protected final String newPasswordConfirm;

    public PasswordChange(String username, String currentPassword, String newPassword, String newPasswordConfirm) {
        this.username = username;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
    }

    public String getUsername() {
        return username;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNewPasswordConfirm() {
        return newPasswordConfirm;
    }
}
