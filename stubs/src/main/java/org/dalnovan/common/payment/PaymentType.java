// Stand-in for the commerce platform's payment type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentType implements Serializable {

    private static final Map<String, PaymentType> TYPES = new LinkedHashMap<>();

    public static final PaymentType CREDIT_CARD = new PaymentType("CREDIT_CARD", "Credit Card", false);
    public static final PaymentType TRANSFER_BANK = new PaymentType("TRANSFER_BANK", "Bank Transfer", false);
    public static final PaymentType BANK_ACCOUNT = new PaymentType("BANK_ACCOUNT", "Bank Account", false);
    public static final PaymentType DIGITAL_WALLET = new PaymentType("DIGITAL_WALLET", "Digital Wallet", false);
    public static final PaymentType NAVER_PAY = new PaymentType("NAVER_PAY", "Naver Pay", false);
    // Paid from the customer's own credit; its type string is the credit type's (CreditType.CUSTOMER_CREDIT).
    public static final PaymentType CUSTOMER_CREDIT = new PaymentType("CUSTOMER_CREDIT", "Customer Credit", true);

    public static PaymentType getInstance(String type) {
        return TYPES.get(type);
    }

    public static PaymentType getInstance(Class<? extends PaymentType> clazz, String type) {
        return getInstance(type);
    }

    public static List<PaymentType> values() {
        return new ArrayList<>(TYPES.values());
    }

    private final String type;
    private final String friendlyType;
    private final boolean internalCredit;

    public PaymentType(String type, String friendlyType, boolean internalCredit) {
        this.type = type;
        this.friendlyType = friendlyType;
        this.internalCredit = internalCredit;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public boolean isInternalCredit() {
        return internalCredit;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PaymentType && type.equals(((PaymentType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
