// Stand-in for the commerce platform's payment response (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;

@Getter
@Setter
public class PaymentResponseDTO implements Serializable {

    protected PaymentType paymentType;
    protected PaymentGatewayType paymentGatewayType;
    protected PaymentTransactionType paymentTransactionType;
    protected PaymentTransactionConfirmType paymentTransactionConfirmType;
    protected Money amount;
    protected String orderId;
    protected String paymentConfigAlias;
    protected String referenceNumber;
    protected String message;
    protected String rawResponse;
    protected boolean successful;
    protected boolean valid;
    protected boolean escrow;
    protected boolean completeCheckoutOnCallback;
    protected Map<String, String> responseMap = new HashMap<>();

    public PaymentResponseDTO(PaymentType paymentType, PaymentGatewayType paymentGatewayType) {
        this.paymentType = paymentType;
        this.paymentGatewayType = paymentGatewayType;
    }

    public PaymentResponseDTO successful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public PaymentResponseDTO amount(Money amount) {
        this.amount = amount;
        return this;
    }

    public PaymentResponseDTO paymentTransactionType(PaymentTransactionType paymentTransactionType) {
        this.paymentTransactionType = paymentTransactionType;
        return this;
    }

    public PaymentResponseDTO withReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
        return this;
    }

    public PaymentResponseDTO orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
}
