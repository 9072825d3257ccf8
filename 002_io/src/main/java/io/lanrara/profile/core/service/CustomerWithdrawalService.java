package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.exception.CustomerOperationException;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerWithdrawalService {

    /**
     * 로그인한 고객의 탈퇴: 사유를 기록하고 계정을 닫음.
     */
    void withdrawCustomer(Customer customer, String reason, String reasonDetail) throws CustomerOperationException;
}
