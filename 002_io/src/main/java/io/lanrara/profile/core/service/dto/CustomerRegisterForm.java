/*
 * Carries the fields posted by the registration form to the registration flow. personalCodes keeps
 * insertion order. addPersonalCode puts one value under its code type, so a repeated type replaces
 * the earlier value instead of adding a second entry.
 */
package io.lanrara.profile.core.service.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 회원 가입 폼. 비밀번호와 본인 인증 정보는 toString(로그)에 넣지 않음.
 */
@Getter
@Setter
@ToString(exclude = {"password", "passwordConfirm", "personalCodes"})
public class CustomerRegisterForm implements Serializable {

    protected String username;
    protected String password;
    protected String passwordConfirm;
    protected String firstName;
    protected String lastName;
    protected String emailAddress;
    protected String phoneNumber;
    protected String birthDay;
    protected String gender;
    protected String redirectUrl;
    protected Map<String, String> personalCodes = new LinkedHashMap<>();

    public void addPersonalCode(String codeType, String value) {
        personalCodes.put(codeType, value);
    }
}
