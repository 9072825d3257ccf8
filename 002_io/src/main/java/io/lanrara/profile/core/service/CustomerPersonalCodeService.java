package io.lanrara.profile.core.service;

public interface CustomerPersonalCodeService {

    /**
     * 가입한 고객 중에 같은 본인 인증 정보(종류, 값)를 가진 고객이 있는지
     */
    boolean isDuplicatedPersonalCode(String codeType, String value);
}
