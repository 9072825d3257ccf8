package io.lanrara.core.credit.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.core.credit.domain.type.CreditType;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

/**
 * A credit account: its number, its kind, its holder (none for an unassigned kind) and its balance.
 */
public interface Credit extends EssentialEntity {

    String getAccountNumber();

    CreditType getCreditType();

    Customer getCustomer();

    Money getBalance();
}
