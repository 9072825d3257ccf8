// Stand-in for the commerce platform's payment transaction type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

public class PaymentTransactionType extends EnumType<PaymentTransactionType> {

    public static final PaymentTransactionType AUTHORIZE = new PaymentTransactionType("AUTHORIZE", "Authorize");
    public static final PaymentTransactionType CAPTURE = new PaymentTransactionType("CAPTURE", "Capture");
    public static final PaymentTransactionType AUTHORIZE_AND_CAPTURE = new PaymentTransactionType("AUTHORIZE_AND_CAPTURE", "Authorize and Capture");
    public static final PaymentTransactionType REVERSE_AUTH = new PaymentTransactionType("REVERSE_AUTH", "Reverse Authorize");
    public static final PaymentTransactionType REFUND = new PaymentTransactionType("REFUND", "Refund");

    public PaymentTransactionType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
