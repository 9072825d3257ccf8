// Stand-in for the commerce platform's payment transaction confirmation type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentTransactionConfirmType implements Serializable {

    private static final Map<String, PaymentTransactionConfirmType> TYPES = new LinkedHashMap<>();

    public static final PaymentTransactionConfirmType ESCROW = new PaymentTransactionConfirmType("ESCROW", "Escrow");
    public static final PaymentTransactionConfirmType NAVER_PAY = new PaymentTransactionConfirmType("NAVER_PAY", "Naver Pay");

    public static PaymentTransactionConfirmType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public PaymentTransactionConfirmType(String type, String friendlyType) {
        this.type = type;
        this.friendlyType = friendlyType;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PaymentTransactionConfirmType && type.equals(((PaymentTransactionConfirmType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
