// Stand-in for the commerce platform's payment transaction confirmation type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

public class PaymentTransactionConfirmType extends EnumType<PaymentTransactionConfirmType> {

    public static final PaymentTransactionConfirmType ESCROW = new PaymentTransactionConfirmType("ESCROW", "Escrow");
    public static final PaymentTransactionConfirmType NAVER_PAY = new PaymentTransactionConfirmType("NAVER_PAY", "Naver Pay");

    public static PaymentTransactionConfirmType getInstance(String type) {
        return getInstance(PaymentTransactionConfirmType.class, type);
    }

    public PaymentTransactionConfirmType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
