package io.lanrara.core.credit.domain.dto;

import io.lanrara.core.credit.domain.Credit;

import java.io.Serializable;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A credit account as the checkout shows it: its number, its kind and its balance.
 */
@Getter
public class CreditDTO implements Serializable {

    protected String accountNumber;
    protected String creditType;
    protected Money amount;

    public CreditDTO(Credit credit) {
        this.accountNumber = credit.getAccountNumber();
        this.creditType = credit.getCreditType().getType();
        this.amount = credit.getBalance();
    }
}
