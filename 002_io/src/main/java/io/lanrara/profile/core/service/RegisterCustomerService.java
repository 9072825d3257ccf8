package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.CustomerRegisterResultDTO;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.validation.BindingResult;

public interface RegisterCustomerService {

    /**
     * 가입 후 이동할 주소가 없으면 가입 페이지로 오기 전 페이지(Referer)로 정함.
     */
    void setRedirectUrl(CustomerRegisterForm form);

    /**
     * 고객 정보가 있으면 폼에 채움.
     */
    void initialCustomerRegisterForm(Customer customer, CustomerRegisterForm form);

    /**
     * 가입 (아이디/이메일 중복, 비밀번호 확인) 후 고객 확장 핸들러(가입 후 처리)를 실행함.
     */
    CustomerRegisterResultDTO register(Customer customer, CustomerRegisterForm form, BindingResult errors);
}
