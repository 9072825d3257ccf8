/*
 * Kinds of authentication request; FIND_CUSTOMER is stored by its type string in
 * RequestAuth.authType.
 */
package io.lanrara.common.auth.service.type;

import io.lanrara.common.enumeration.EnumType;

public class AuthType extends EnumType<AuthType> {

    /** 비밀번호 찾기 (변경 URL) */
    public static final AuthType FIND_CUSTOMER = new AuthType("FIND_CUSTOMER", "고객 찾기");

    public AuthType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
