// Stand-in for the commerce platform's payment gateway transaction service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.vendor.service.exception.PaymentException;

public interface PaymentGatewayTransactionService {

    PaymentResponseDTO authorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO capture(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO authorizeAndCapture(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO reverseAuthorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO refund(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO voidPayment(PaymentRequestDTO paymentRequestDTO) throws PaymentException;
}
