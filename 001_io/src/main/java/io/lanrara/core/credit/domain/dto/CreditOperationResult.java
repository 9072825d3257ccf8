/*
 * Returned by deposit: the id of the saved transaction and the account balance after the
 * operation.
 */
package io.lanrara.core.credit.domain.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

@Getter
@AllArgsConstructor
public class CreditOperationResult implements Serializable {

    protected Long creditTransactionId;

    protected Money balance;
}
