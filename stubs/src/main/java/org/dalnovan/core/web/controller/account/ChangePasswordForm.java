// Stand-in for the commerce platform's change-password form (org.dalnovan), written from its callers.
package org.dalnovan.core.web.controller.account;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangePasswordForm implements Serializable {

    protected String currentPassword;
    protected String newPassword;
    protected String newPasswordConfirm;
}
