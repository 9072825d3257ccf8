// Stand-in for the commerce platform's payment gateway type (org.dalnovan), written from its callers.
package org.dalnovan.common.payment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentGatewayType implements Serializable {

    private static final Map<String, PaymentGatewayType> TYPES = new LinkedHashMap<>();

    // The context path is the one in the gateway's callback URLs (/checkout/iamport-callback...).
    public static final PaymentGatewayType IAMPORT = new PaymentGatewayType("IAMPORT", "Iamport", true, "iamport");

    public static PaymentGatewayType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;
    private final boolean externalPaymentGateway;
    private final String contextPath;

    public PaymentGatewayType(String type, String friendlyType, boolean externalPaymentGateway, String contextPath) {
        this.type = type;
        this.friendlyType = friendlyType;
        this.externalPaymentGateway = externalPaymentGateway;
        this.contextPath = contextPath;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public boolean isExternalPaymentGateway() {
        return externalPaymentGateway;
    }

    public String getContextPath() {
        return contextPath;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PaymentGatewayType && type.equals(((PaymentGatewayType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
