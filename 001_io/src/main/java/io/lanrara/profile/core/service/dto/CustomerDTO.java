package io.lanrara.profile.core.service.dto;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * 화면과 알림에 넘기는 고객 정보.
 */
@Getter
public class CustomerDTO implements Serializable {

    protected Long id;

    protected String firstName;

    protected String emailAddress;

    protected String phoneNumber;

    public CustomerDTO(Customer customer) {
        this.id = customer.getId();
        this.firstName = customer.getFirstName();
        this.emailAddress = customer.getEmailAddress();
        this.phoneNumber = customer.getPhoneNumber();
    }
}
