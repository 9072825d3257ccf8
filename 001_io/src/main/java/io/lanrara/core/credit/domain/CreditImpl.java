/*
 * Maps a credit account row to the t_credit table and exposes it through the Credit interface. The
 * credit type is stored as a plain string and converted to and from CreditType by EnumTypeUtil in
 * the accessors. The balance is stored as a BigDecimal and handed out wrapped in Money. Two named
 * queries let services load accounts by customer id or by account number.
 */
package io.lanrara.core.credit.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "t_credit")
@NamedQueries({
        // Results are ordered by id, so a caller that takes the first account of a type gets the
        // oldest one.
        @NamedQuery(name = "RCM_CREDIT_BY_CUSTOMER",
                query = "SELECT c FROM io.lanrara.core.credit.domain.CreditImpl c WHERE c.customer.id = :CUSTOMER_ID ORDER BY c.id"),
        @NamedQuery(name = "RCM_CREDIT_BY_ACCOUNT_NUMBER",
                query = "SELECT c FROM io.lanrara.core.credit.domain.CreditImpl c WHERE c.accountNumber = :ACCOUNT_NUMBER")
})
@Getter
@Setter
public class CreditImpl implements Credit {

    @Id
    @IdGenerator(value = "Credit", columnName = "CREDIT_ID")
    protected Long id;

    @Column(name = "ACCOUNT_NUMBER", unique = true, nullable = false)
    protected String accountNumber;

    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    // Starts at zero, so a newly issued account has a zero balance before any deposit.
    @Column(name = "BALANCE")
    protected BigDecimal balance = BigDecimal.ZERO;

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }

    @Override
    public Money getBalance() {
        return new Money(balance);
    }
}
