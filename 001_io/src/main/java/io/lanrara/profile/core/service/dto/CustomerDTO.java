/*
 * Serializable snapshot of a customer's identity and contact fields, copied once so that it can be
 * passed around apart from the entity.
 */
package io.lanrara.profile.core.service.dto;

import java.io.Serializable;

import org.dalnovan.profile.core.domain.Customer;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 고객 정보 (알림, 문의 목록에 쓰는 읽기 전용 사본)
 */
@Getter
@NoArgsConstructor
public class CustomerDTO implements Serializable {

    protected Long id;

    protected String username;

    protected String fullName;

    protected String emailAddress;

    protected String phoneNumber;

    /**
     * Reads every field at construction, so later changes to the customer are not reflected. A
     * null customer throws here, which is why CustomerUtil.transform checks for null first.
     */
    public CustomerDTO(Customer customer) {
        this.id = customer.getId();
        this.username = customer.getUsername();
        this.fullName = customer.getFullName();
        this.emailAddress = customer.getEmailAddress();
        this.phoneNumber = customer.getPhoneNumber();
    }
}
