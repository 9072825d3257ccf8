package io.lanrara.profile.core.service;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;

public class CustomerUtil {

    /**
     * 현재 요청의 고객
     */
    public static Customer getCustomer() {
        return CustomerState.getCustomer();
    }
}
