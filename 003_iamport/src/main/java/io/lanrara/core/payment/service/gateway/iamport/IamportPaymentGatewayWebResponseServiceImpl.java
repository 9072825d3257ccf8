/*
 * Turns an Iamport payment callback into a PaymentResponseDTO. It reads imp_uid, merchant_uid and
 * status from the request and loads the checkout order. It throws PaymentException when the order
 * is missing, when the reference already has an OrderPayment, or when the alias has no
 * PaymentConfig. It then fetches the payment from the Iamport API, checks it against the order,
 * fills the DTO and stores a raw-response record through the DAO. Any exception after those three
 * checks is recorded as a failed record, and the method returns null instead of a DTO.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.response.IamportResponse;
import com.siot.IamportRestClient.response.Payment;

import io.lanrara.common.payment.domain.PaymentConfig;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.payment.service.gateway.iamport.dao.IamportRawResponseDao;
import io.lanrara.core.payment.service.gateway.iamport.domain.CreditCard;
import io.lanrara.core.payment.service.gateway.iamport.domain.IamportRawResponse;
import io.lanrara.core.payment.service.gateway.iamport.domain.IamportRawResponseImpl;
import io.lanrara.core.payment.service.gateway.iamport.domain.TransferBank;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayWebResponsePrintService;
import org.dalnovan.common.payment.service.PaymentGatewayWebResponseService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.stereotype.Service;

/**
 * Every amount, status and payment method comes from the API call, not from the request. The
 * request supplies only the identifiers and the stored status text.
 */
@Service("rcmIamportPaymentGatewayWebResponseService")
public class IamportPaymentGatewayWebResponseServiceImpl implements PaymentGatewayWebResponseService {

    private static final Logger log = LoggerFactory.getLogger(IamportPaymentGatewayWebResponseServiceImpl.class);

    /**
     * Prints the incoming request into the one string that is saved, logged for fraud and placed
     * on the DTO.
     */
    @Resource(name = "blPaymentGatewayWebResponsePrintService")
    protected PaymentGatewayWebResponsePrintService webResponsePrintService;

    /**
     * Used only to reach the reporting service when the order total and the paid amount differ.
     */
    @Resource(name = "rcmIamportPaymentConfigurationService")
    protected PaymentGatewayConfigurationService configurationService;

    @Resource(name = "rcmTransactionManager")
    protected JpaTransactionManager transactionManager;

    /**
     * Resolves an alias to its PaymentConfig and builds the REST client for that alias.
     */
    @Resource(name = "rcmIamportPaymentGatewayConfiguration")
    protected IamportPaymentGatewayConfiguration configuration;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    /**
     * Used to reject a reference number that already has an OrderPayment.
     */
    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService orderPaymentService;

    @Autowired
    protected IamportRawResponseDao iamportRawResponseDao;

    @Override
    public PaymentResponseDTO translateWebResponse(HttpServletRequest request, Map<String, Object> additionalAttributes)
            throws PaymentException {
        //iamport의 결제번호
        String referenceNumber = request.getParameter("imp_uid");
        // Must equal the merchantUid the API returns for this imp_uid, or the DTO is marked
        // invalid.
        String checkoutNumber = request.getParameter("merchant_uid");
        // Stored as-is in the raw record; success is decided by the API's status instead.
        String status = request.getParameter("status");

        log.info("================ Iamport Info ==================");
        log.info("1. referenceNumber(imp_uid) : " + referenceNumber);
        log.info("2. checkoutNumber(merchant_uid) : " + checkoutNumber);
        log.info("3. status : " + status);
        log.info("================================================");

        // A null order throws before the try block, so no raw record is written for an unknown
        // checkout number.
        CheckoutOrder order = orderService.findCheckoutOrderByCheckoutNumberInTransaction(checkoutNumber);
        if (order == null) {
            throw new PaymentException("There is no PlacedOrder - checkoutNumber was " + checkoutNumber);
        }
        // For exchange orders the imp_uid is replaced by the derived value. The duplicate check,
        // the API lookup, the DTO and the saved record all use that value.
        if (order instanceof ExchangeOrder) {
            referenceNumber = ((ExchangeOrder) order).createUniqueReferenceNumberUsingExchangeOrder(referenceNumber);
        }
        OrderPayment orderPayment = orderPaymentService.findOrderPaymentByReferenceNumber(referenceNumber);
        // An existing OrderPayment means this reference was already processed, so the callback
        // stops here.
        if (orderPayment != null) {
            throw new PaymentException("OrderPayment cannot duplicated - referenceNumber was " + referenceNumber);
        }

        // MapUtils.getString gives null when the map is null or has no "alias" key.
        String paymentConfigAlias = MapUtils.getString(additionalAttributes, "alias");
        PaymentConfig paymentConfig = configuration.getPaymentConfig(paymentConfigAlias);
        if (paymentConfig == null) {
            throw new PaymentException("There is no PaymentConfig - alias was " + paymentConfigAlias);
        }
        try {
            // The client is built from the alias stored on the resolved PaymentConfig, not from
            // the raw map value.
            IamportClient client = configuration.createIamportClient(paymentConfig.getAlias());
            IamportResponse<Payment> response = client.paymentByImpUid(referenceNumber);

            // If the response carries no payment, the first getter call below throws, which lands
            // in the catch and is saved as a failure.
            Payment payment = response.getResponse();

            //결제정보
            PaymentType paymentType = getPaymentType(payment.getPayMethod());
            // Printed once and reused, so the fraud log, the DTO and the stored row all hold the
            // same text.
            String rawResponse = webResponsePrintService.printRequest(request);
            // Short-circuit: isValid, and with it any fraud logging, runs only when the merchant
            // uid matches the checkout number.
            boolean validStatus = checkoutNumber.equals(payment.getMerchantUid())
                    && isValid(payment, rawResponse, order);
            boolean succeed = isSucceed(payment.getStatus());

            PaymentResponseDTO dto = new PaymentResponseDTO(paymentType, PaymentGatewayType.IAMPORT);
            // The DTO amount is what the gateway reports as paid, not the order total.
            dto.setAmount(new Money(payment.getAmount()));
            dto.setCompleteCheckoutOnCallback(true);
            dto.setRawResponse(rawResponse);
            dto.setValid(validStatus);
            dto.setSuccessful(succeed);
            // The map must exist before setAdditionalInformation adds card or bank entries to it.
            dto.setResponseMap(new HashMap<>());

            dto.setOrderId(order != null ? order.getId().toString() : null);
            dto.setEscrow(payment.isEscrow());
            dto.setReferenceNumber(referenceNumber);
            dto.setPaymentConfigAlias(paymentConfigAlias);
            dto.setPaymentTransactionType(PaymentTransactionType.AUTHORIZE_AND_CAPTURE);

            setAdditionalInformation(payment, paymentType, dto);

            // Saved before returning; the DAO implementation catches its own persistence errors,
            // so they do not reach the catch below.
            saveResponse(paymentConfigAlias, referenceNumber, checkoutNumber, status, rawResponse, succeed);
            return dto;
        } catch (Exception e) {
            ExceptionUtil.printStackTrace(e);
            saveResponse(paymentConfigAlias, referenceNumber, checkoutNumber, status, e.toString(), false);
            return null;
        }
    }

    /**
     * Loads the order with the flag set to true and calls getTotalAfterAppliedPayments, discarding
     * the total. Any RuntimeException is printed and turned into null.
     */
    @Deprecated
    private CheckoutOrder verifyOrderAndGetCheckoutOrder(String checkoutNumber, Payment payment, String rawResponse) throws PricingException {
        try {
            CheckoutOrder order = orderService.findCheckoutOrderByCheckoutNumber(checkoutNumber, true);

            order.getTotalAfterAppliedPayments();
            return order;
        } catch (RuntimeException ex) {
            ExceptionUtil.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Only the exact lowercase "paid" counts as success. A null status throws
     * NullPointerException.
     */
    private boolean isSucceed(String status) {
        return status.equals("paid");
    }

    /**
     * Valid only when the order is in CHECKOUT status and its total after applied payments
     * compares equal to the paid amount. A wrong status returns false without a fraud log. For
     * example, a 50000 total against a 49000 payment returns false and reports fraud.
     */
    private boolean isValid(Payment payment, String rawResponse, PlacedOrder order) throws PricingException {
        if (order != null) {
            if (!order.getStatus().equals(OrderStatusType.CHECKOUT)) {
                return false;
            } else if (order.getTotalAfterAppliedPayments().getAmount().compareTo(payment.getAmount()) == 0) {
                return true;
            } else {
                logOrderFraud(rawResponse, order.getId().toString());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes only the order id and the raw request text to the reporting service.
     */
    private void logOrderFraud(String rawResponse, String orderId) throws PricingException {
        PaymentRequestDTO dto = new PaymentRequestDTO()
                .withOrderId(orderId)
                .withRawResponse(rawResponse);
        configurationService.getReportingService().logOrderFraud(dto);
    }

    /**
     * Card payments add name, code and quota, with quota turned into text (so 0 becomes "0"). Bank
     * transfers add name and code, and other types add nothing.
     */
    private void setAdditionalInformation(Payment payment, PaymentType paymentType, PaymentResponseDTO dto) {
        if (paymentType.equals(PaymentType.CREDIT_CARD)) {
            CreditCard creditCard = CreditCard.create(payment);
            dto.getResponseMap().put("CARD_NAME", creditCard.getCardName());
            dto.getResponseMap().put("CARD_CODE", creditCard.getCardCode());
            dto.getResponseMap().put("CARD_QUOTA", String.valueOf(creditCard.getCardQuota()));

        } else if (paymentType.equals(PaymentType.TRANSFER_BANK)) {
            TransferBank transferBank = TransferBank.create(payment);
            dto.getResponseMap().put("BANK_NAME", transferBank.getBankName());
            dto.getResponseMap().put("BANK_CODE", transferBank.getBankCode());
        }
    }

    /**
     * uniqueId receives the reference number, which may be the exchange-derived value. submitDate
     * is the server's local time at the moment of saving.
     */
    private void saveResponse(String paymentConfigAlias, String uniqueId, String checkoutNumber, String status, String rawResponse, boolean succeed) {
        IamportRawResponse response = new IamportRawResponseImpl();
        response.setCheckoutNumber(checkoutNumber);
        response.setRawResponse(rawResponse);
        response.setStatus(status);
        response.setSucceed(succeed);
        response.setUniqueId(uniqueId);
        response.setSubmitDate(LocalDateTime.now());
        response.setPaymentConfigAlias(paymentConfigAlias);
        iamportRawResponseDao.persist(response);
    }

    /**
     * "card", "trans" and "vbank" map to their types, and any other method falls through to
     * DIGITAL_WALLET. A null payMethod throws NullPointerException in the string switch.
     */
    private PaymentType getPaymentType(String payMethod) {
        switch (payMethod) {
            case "card":
                return PaymentType.CREDIT_CARD;
            case "trans":
                return PaymentType.TRANSFER_BANK;
            case "vbank":
                return PaymentType.BANK_ACCOUNT;
        }
        return PaymentType.DIGITAL_WALLET;
    }
}
