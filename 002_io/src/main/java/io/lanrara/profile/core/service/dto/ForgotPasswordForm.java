/*
 * Forgot-password lookup input: which customer property to search (IdentifierType) and the value
 * to match on it.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.profile.core.service.type.IdentifierType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ForgotPasswordForm implements Serializable {

    protected IdentifierType identifierType;

    protected String identifier;
}
