/*
 * Carries a customer, its only field, for order searches.
 */
package io.lanrara.core.order.service.dto;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

@Getter
@Setter
public class OrderSearchForm {

    protected Customer customer;
}
