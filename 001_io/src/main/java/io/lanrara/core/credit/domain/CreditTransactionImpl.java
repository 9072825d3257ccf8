/*
 * Persists one movement on a credit account to t_credit_transaction.
 * CreditTransactionServiceImpl.deposit fills it. The type fields hold EnumType type strings, and
 * the cause fields record what triggered the movement. The confirmed flag says whether the amount
 * was already added to the balance, and the attributes field holds the request's attribute map
 * serialized as JSON.
 */
package io.lanrara.core.credit.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "t_credit_transaction")
@Getter
@Setter
public class CreditTransactionImpl implements CreditTransaction {

    @Id
    @IdGenerator(value = "CreditTransaction", columnName = "CREDIT_TRANSACTION_ID")
    protected Long id;

    /**
     * A non-optional link: a transaction always belongs to an account.
     */
    @ManyToOne(targetEntity = CreditImpl.class, optional = false)
    @JoinColumn(name = "CREDIT_ID")
    protected Credit credit;

    @Column(name = "AMOUNT")
    protected BigDecimal amount;

    @Column(name = "CREDIT_PROCESS_TYPE")
    protected String creditProcessType;

    @Column(name = "CREDIT_ADD_TYPE")
    protected String creditAddType;

    @Column(name = "CAUSE")
    protected String cause;

    @Column(name = "CAUSE_ENTITY")
    protected String causeEntity;

    @Column(name = "CAUSE_ENTITY_ID")
    protected String causeEntityId;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * False while a deposit awaits confirmation; its amount is then not yet in the account
     * balance.
     */
    @Column(name = "CONFIRMED")
    protected Boolean confirmed;

    @Lob
    @Column(name = "ATTRIBUTES")
    protected String attributes;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;

    @Override
    public Money getAmount() {
        // A null amount stays null instead of being wrapped in Money.
        return amount == null ? null : new Money(amount);
    }
}
