/*
 * Three constants naming the Customer property that a forgot-password lookup searches. A posted
 * code for ForgotPasswordForm.identifierType is looked up through the EnumType converter
 * registered in SiteAccountConfig.
 */
package io.lanrara.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * 고객을 찾는 식별자의 종류. type 은 Customer 의 속성 이름임.
 */
public class IdentifierType extends EnumType<IdentifierType> {

    public static final IdentifierType USERNAME = new IdentifierType("username", "아이디");
    public static final IdentifierType EMAIL_ADDRESS = new IdentifierType("emailAddress", "이메일 주소");
    public static final IdentifierType PHONE_NUMBER = new IdentifierType("phoneNumber", "휴대폰 번호");

    public IdentifierType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
