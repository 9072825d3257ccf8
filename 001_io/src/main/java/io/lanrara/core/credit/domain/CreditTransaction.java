/*
 * Read view of one credit movement: the account it touches and its amount as Money.
 */
package io.lanrara.core.credit.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import org.dalnovan.common.money.Money;

public interface CreditTransaction extends EssentialEntity {

    Credit getCredit();

    Money getAmount();
}
