// Stand-in for the commerce platform's payment type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

import java.util.List;

public class PaymentType extends EnumType<PaymentType> {

    public static final PaymentType CREDIT_CARD = new PaymentType("CREDIT_CARD", "Credit Card", false);
    public static final PaymentType TRANSFER_BANK = new PaymentType("TRANSFER_BANK", "Bank Transfer", false);
    public static final PaymentType BANK_ACCOUNT = new PaymentType("BANK_ACCOUNT", "Bank Account", false);
    public static final PaymentType DIGITAL_WALLET = new PaymentType("DIGITAL_WALLET", "Digital Wallet", false);
    public static final PaymentType NAVER_PAY = new PaymentType("NAVER_PAY", "Naver Pay", false);
    // Paid from the customer's own credit; its type string is the credit type's (CreditType.CUSTOMER_CREDIT).
    public static final PaymentType CUSTOMER_CREDIT = new PaymentType("CUSTOMER_CREDIT", "Customer Credit", true);

    public static PaymentType getInstance(String type) {
        return getInstance(PaymentType.class, type);
    }

    public static List<PaymentType> values() {
        return values(PaymentType.class);
    }

    private final boolean internalCredit;

    public PaymentType(String type, String friendlyType, boolean internalCredit) {
        super(type, friendlyType);
        this.internalCredit = internalCredit;
    }

    public boolean isInternalCredit() {
        return internalCredit;
    }
}
