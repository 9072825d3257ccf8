package io.lanrara.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class ChangePasswordType extends EnumType<ChangePasswordType> {

    /** 비밀번호 찾기 후 재설정 (현재 비밀번호 확인 없음) */
    public static final ChangePasswordType RESET = new ChangePasswordType("RESET", "비밀번호 재설정");
    /** 현재 비밀번호를 확인한 후 변경 */
    public static final ChangePasswordType CHANGE = new ChangePasswordType("CHANGE", "비밀번호 변경");

    public ChangePasswordType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
