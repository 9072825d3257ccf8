/*
 * Holds the customers matched by a forgot-password lookup, together with an ErrorDTO. The list
 * starts empty, and the error constructor leaves it empty. ForgotPasswordCustomer has getters but
 * no setters, so its values come only from its all-arguments constructor. That constructor takes
 * its parameters in field order: customerId, username, emailAddress, phoneNumber.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 비밀번호 찾기로 찾은 고객 목록 (아이디, 이메일, 휴대폰 번호는 가려서 보여줄 수 있음).
 */
@Getter
@Setter
@NoArgsConstructor
public class ForgotPasswordListDTO implements ResponseHolder, Serializable {

    protected List<ForgotPasswordCustomer> customers = new ArrayList<>();

    protected ErrorDTO error = new ErrorDTO();

    public ForgotPasswordListDTO(ErrorDTO error) {
        this.error = error;
    }

    @Getter
    @AllArgsConstructor
    public static class ForgotPasswordCustomer implements Serializable {

        protected Long customerId;
        protected String username;
        protected String emailAddress;
        protected String phoneNumber;
    }
}
