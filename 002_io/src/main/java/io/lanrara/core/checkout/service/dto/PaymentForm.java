/*
 * Holds one payment request from checkout: gateway, payment type, amount, balance, alias, account
 * number, free-form attributes and the prefix used for field paths. The checkout service reads it
 * and rewrites its prefix.
 */
package io.lanrara.core.checkout.service.dto;

import java.util.HashMap;
import java.util.Map;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;

public class PaymentForm implements CheckoutInfoForm {

    private static final String FORM_PREFIX = "payments";

    protected PaymentGatewayType paymentGatewayType;
    protected PaymentType        paymentType;
    protected Map<String, String> attrs     = new HashMap<>();
    /**
     * Amount and balance start at Money.ZERO, so a form whose amount was never set is skipped by
     * processUnconfirmedPayment.
     */
    protected Money amount                  = Money.ZERO;
    protected Money balance                 = Money.ZERO;
    protected String formPrefix;
    protected String accountNumber;
    protected String alias;

    @Override
    public String getFormPrefix() {
        // When no prefix has been set, the default "payments" is returned, and the checkout
        // service appends the bracketed type to that.
        return formPrefix == null? FORM_PREFIX : formPrefix;
    }

    public PaymentGatewayType getPaymentGatewayType() {
        return paymentGatewayType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public Money getAmount() {
        return amount;
    }

    public Money getBalance() {
        return balance;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAlias() {
        return alias;
    }

    public void setPaymentGatewayType(final PaymentGatewayType paymentGatewayType) {
        this.paymentGatewayType = paymentGatewayType;
    }

    public void setPaymentType(final PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setAttrs(final Map<String, String> attrs) {
        // The given map is stored as is, with no copy, and null is accepted.
        this.attrs = attrs;
    }

    public void setAmount(final Money amount) {
        this.amount = amount;
    }

    public void setBalance(final Money balance) {
        this.balance = balance;
    }

    public void setFormPrefix(final String formPrefix) {
        this.formPrefix = formPrefix;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }
}
