package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.dto.CustomerDTO;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;

public class CustomerUtil {

    /**
     * 현재 요청의 고객
     */
    public static Customer getCustomer() {
        return CustomerState.getCustomer();
    }

    /**
     * 고객 정보 DTO. 고객이 없으면 null.
     */
    public static CustomerDTO transform(Customer customer) {
        return customer == null ? null : new CustomerDTO(customer);
    }
}
