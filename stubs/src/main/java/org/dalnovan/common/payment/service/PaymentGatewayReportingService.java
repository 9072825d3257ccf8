// Stand-in for the commerce platform's payment gateway reporting service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.vendor.service.exception.PaymentException;

public interface PaymentGatewayReportingService {

    void logOrderFraud(PaymentRequestDTO paymentRequestDTO);

    PaymentResponseDTO findDetailsByTransaction(PaymentRequestDTO paymentRequestDTO) throws PaymentException;
}
