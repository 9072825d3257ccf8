// Stand-in for the commerce platform's payment transaction type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentTransactionType implements Serializable {

    private static final Map<String, PaymentTransactionType> TYPES = new LinkedHashMap<>();

    public static final PaymentTransactionType AUTHORIZE_AND_CAPTURE = new PaymentTransactionType("AUTHORIZE_AND_CAPTURE", "Authorize and Capture");
    public static final PaymentTransactionType REVERSE_AUTH = new PaymentTransactionType("REVERSE_AUTH", "Reverse Authorize");
    public static final PaymentTransactionType REFUND = new PaymentTransactionType("REFUND", "Refund");

    public static PaymentTransactionType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public PaymentTransactionType(String type, String friendlyType) {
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
        return obj instanceof PaymentTransactionType && type.equals(((PaymentTransactionType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
