// Stand-in for the commerce platform's payment gateway type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import io.lanrara.common.enumeration.EnumType;

public class PaymentGatewayType extends EnumType<PaymentGatewayType> {

    // The context path is the one in the gateway's callback URLs (/checkout/iamport-callback...).
    public static final PaymentGatewayType IAMPORT = new PaymentGatewayType("IAMPORT", "Iamport", true, "iamport");

    public static PaymentGatewayType getInstance(String type) {
        return getInstance(PaymentGatewayType.class, type);
    }

    private final boolean externalPaymentGateway;
    private final String contextPath;

    public PaymentGatewayType(String type, String friendlyType, boolean externalPaymentGateway, String contextPath) {
        super(type, friendlyType);
        this.externalPaymentGateway = externalPaymentGateway;
        this.contextPath = contextPath;
    }

    public boolean isExternalPaymentGateway() {
        return externalPaymentGateway;
    }

    public String getContextPath() {
        return contextPath;
    }
}
