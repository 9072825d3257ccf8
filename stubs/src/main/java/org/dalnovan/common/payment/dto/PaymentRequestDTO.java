// Stand-in for the commerce platform's payment request (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.dto;

import io.lanrara.common.address.domain.dto.AddressDTO;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.payment.PaymentType;

@Getter
@Setter
public class PaymentRequestDTO implements Serializable {

    protected String transactionTotal;
    protected String orderSubtotal;
    protected String shippingTotal;
    protected String taxTotal;
    protected String orderId;
    protected String paymentConfigAlias;
    protected String referenceNumber;
    protected String invoice;
    protected String rawResponse;
    protected PaymentType paymentType;
    protected AddressDTO shipTo;
    protected AddressDTO sendTo;

    public PaymentRequestDTO withTransactionTotal(String transactionTotal) {
        this.transactionTotal = transactionTotal;
        return this;
    }

    public PaymentRequestDTO withOrderSubtotal(String orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
        return this;
    }

    public PaymentRequestDTO withShippingTotal(String shippingTotal) {
        this.shippingTotal = shippingTotal;
        return this;
    }

    public PaymentRequestDTO withTaxTotal(String taxTotal) {
        this.taxTotal = taxTotal;
        return this;
    }

    public PaymentRequestDTO withOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PaymentRequestDTO withPaymentConfigAlias(String paymentConfigAlias) {
        this.paymentConfigAlias = paymentConfigAlias;
        return this;
    }

    public PaymentRequestDTO withReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
        return this;
    }

    public PaymentRequestDTO withInvoice(String invoice) {
        this.invoice = invoice;
        return this;
    }

    public PaymentRequestDTO withRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
        return this;
    }

    public PaymentRequestDTO withPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        return this;
    }
}
