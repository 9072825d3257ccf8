// Stand-in for the commerce platform's reset-password form (org.dalnovan), written from its callers.
package org.dalnovan.core.web.controller.account;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResetPasswordForm implements Serializable {

    protected String username;
    protected String token;
    protected String password;
    protected String passwordConfirm;
}
