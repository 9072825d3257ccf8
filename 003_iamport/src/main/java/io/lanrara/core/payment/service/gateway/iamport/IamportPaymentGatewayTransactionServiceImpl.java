/*
 * Cancels or refunds Iamport payments, and turns down authorize, capture and authorize-and-capture
 * with a logged PaymentException. refund and the public voidPayment both go through processRefund,
 * which loads the stored OrderPayment by the request's reference number, checks the requested
 * total against its amount and that the order is a PlacedOrder, then calls the private voidPayment
 * helper. reverseAuthorize skips those checks and calls the helper directly with escrow off. The
 * helper sends the cancel through a client built from the request's configuration alias and
 * retries transport errors. A success DTO that echoes the request is returned only when the helper
 * finishes without throwing.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import com.google.gson.Gson;
import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.exception.IamportResponseException;
import com.siot.IamportRestClient.request.CancelData;
import com.siot.IamportRestClient.request.ExtraRequesterEntry;
import com.siot.IamportRestClient.response.IamportResponse;
import com.siot.IamportRestClient.response.Payment;
import com.siot.IamportRestClient.response.PaymentBalance;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.order.domain.PlacedOrder;

import java.io.IOException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.currency.service.BroadleafCurrencyService;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 아임포트의 결제는 Front 에서 요청하고 아임포트 웹훅을 통해 Confirm 하는 방식으로 진행되므로
 * Authorize, Capture 는 지원하지 않고 취소/환불만 처리합니다.
 */
@Service("rcmIamportPaymentGatewayTransactionService")
public class IamportPaymentGatewayTransactionServiceImpl implements PaymentGatewayTransactionService {

    private static final Logger log = LoggerFactory.getLogger(IamportPaymentGatewayTransactionServiceImpl.class);

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService orderPaymentService;

    @Resource(name = "blCurrencyService")
    protected BroadleafCurrencyService currencyService;

    /**
     * Builds a fresh IamportClient for each call from the request's payment config alias, so each
     * request can target its own account settings.
     */
    @Autowired
    protected IamportPaymentGatewayConfiguration configuration;

    @Resource(name = "rcmIamportPaymentConfigurationService")
    protected PaymentGatewayConfigurationService configurationService;

    /**
     * Prefix of every unsupported-operation message; getNotSupportedErrorMessage adds the
     * transaction type right after it.
     */
    private static final String DO_NOT_SUPPORT_EXCEPTION = "IamportPaymentGateway DO NOT SUPPORT ";

    @Override
    public PaymentResponseDTO authorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        // The helper returns the exception instead of throwing it, so this throw is the only exit,
        // and capture and authorizeAndCapture work the same way.
        throw createUnsupportedOperationException(paymentRequestDTO, PaymentTransactionType.AUTHORIZE);
    }

    @Override
    public PaymentResponseDTO capture(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        throw createUnsupportedOperationException(paymentRequestDTO, PaymentTransactionType.CAPTURE);
    }

    @Override
    public PaymentResponseDTO authorizeAndCapture(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        throw createUnsupportedOperationException(paymentRequestDTO, PaymentTransactionType.AUTHORIZE_AND_CAPTURE);
    }

    /**
     * Skips the stored-payment balance check and the order check, always sends escrowConfirmed as
     * false, and reports REVERSE_AUTH instead of REFUND.
     */
    @Override
    public PaymentResponseDTO reverseAuthorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        IamportClient iamportClient = this.configuration.createIamportClient(paymentRequestDTO.getPaymentConfigAlias());
        Money amount = new Money(paymentRequestDTO.getTransactionTotal());

        // The reference number carries the imp_uid, and the helper may strip a suffix from it
        // before sending.
        String impUid = paymentRequestDTO.getReferenceNumber();
        voidPayment(iamportClient, impUid, paymentRequestDTO.getOrderId(), amount, false);

        return getSucceedPaymentResponseDTO(PaymentTransactionType.REVERSE_AUTH, paymentRequestDTO.getPaymentType(),
                                            paymentRequestDTO);
    }

    @Override
    public PaymentResponseDTO refund(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        return processRefund(paymentRequestDTO);
    }

    /**
     * Delegates to processRefund, so a void is a full refund call and its response says REFUND.
     */
    @Override
    public PaymentResponseDTO voidPayment(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        return processRefund(paymentRequestDTO);
    }

    /**
     * The checks run before any remote call, so a failed check throws and nothing is sent to
     * Iamport.
     */
    private PaymentResponseDTO processRefund(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        IamportClient iamportClient = this.configuration.createIamportClient(paymentRequestDTO.getPaymentConfigAlias());
        final Money amount = new Money(paymentRequestDTO.getTransactionTotal());
        boolean escrowConfirmed = false;
        String impUid = paymentRequestDTO.getReferenceNumber();
        // If no OrderPayment matches, both checks are skipped and the cancel is still sent, with
        // escrowConfirmed false.
        OrderPayment orderPayment = this.orderPaymentService.findOrderPaymentByReferenceNumber(impUid);
        if (orderPayment != null) {
            // Copies the payment's escrow flag into the cancel request.
            escrowConfirmed = orderPayment.isEscrow();
            //잔액 체크
            if (orderPayment.getAmount().lessThan(amount)) {
                throw new PaymentException(
                        "결제 잔액이 부족합니다" +
                                "\nOrderPayment ID: " + orderPayment.getId() +
                                "\nRemain amount: " + orderPayment.getAmount() +
                                "\nRequested amount: " + paymentRequestDTO.getTransactionTotal()
                );
            }
            //주문 상태 체크
            verifyPlacedOrder(paymentRequestDTO.getOrderId());
        }

        voidPayment(iamportClient, impUid, paymentRequestDTO.getOrderId(), amount, escrowConfirmed);

        return getSucceedPaymentResponseDTO(PaymentTransactionType.REFUND, paymentRequestDTO.getPaymentType(),
                                            paymentRequestDTO);
    }

    private PlacedOrder verifyPlacedOrder(String orderId) throws PaymentException {
        log.info("결제 취소 전 주문 데이터 확인 Order.id:" + orderId);
        // Long.valueOf throws NumberFormatException for a null or non-numeric order id, and that
        // exception is not a PaymentException.
        Order order = this.orderService.findOrderById(Long.valueOf(orderId), true);
        if (order == null) {
            throw new PaymentException(
                    "주문이 없습니다"
            );
        }
        // A PlacedOrder subtype is required; any other Order implementation is rejected.
        if (!(order instanceof PlacedOrder)) {
            throw new PaymentException(
                    "결제 주문이 아닙니다."
            );
        }
        return (PlacedOrder) order;
    }

    private void voidPayment(IamportClient iamportClient, String impUid, String orderId, Money amount, boolean escrowConfirmed
    ) throws PaymentException {
        final Gson gson = new Gson();

        // Keeps only the part before the first "||||EX:" marker, so "abc||||EX:1" becomes "abc",
        // and only this local copy changes.
        if (StringUtils.contains(impUid, "||||EX:")) {
            impUid = impUid.substring(0, impUid.indexOf("||||EX:"));
        }

        String logPaymentInfo = " 주문 아이디: " + orderId +
                ", IMP_UID: " + impUid +
                ", 환불 요청액: " + amount.getAmount();
        log.info("voidPaymentIamportCall 결제 정보 취소 start - IAMPORT 에 전송 중 " + logPaymentInfo);
        // Counts failed transport attempts, and the loop below exits only by break or by throwing.
        int retryCount = 0;
        while (true) {
            try {
                // The cancel data is rebuilt on every attempt. The true flag tells the Iamport
                // client that the id is an imp_uid, and the amount is the partial amount to
                // cancel.
                CancelData cancelData = new CancelData(impUid, true, amount.getAmount());
                cancelData.setReason("사용자 결제 취소");
                cancelData.setEscrowConfirmed(escrowConfirmed);
                cancelData.setExtra(new ExtraRequesterEntry("customer"));

                log.info(String.format("voidPaymentIamportCall %s trycount=%d request=%s"
                        , logPaymentInfo, retryCount
                        , gson.toJson(cancelData)));
                IamportResponse<Payment> response = iamportClient.cancelPaymentByImpUid(cancelData);
                log.info(String.format("voidPaymentIamportCall %s trycount=%d response=%s"
                        , logPaymentInfo, retryCount
                        , gson.toJson(response)));

                //아임포트 정상 취소 처리가 아닌 경우엔 throw PaymentException
                if (response.getCode() != 0) {
                    log.info(String.format("voidPaymentIamportCall %s trycount=%d response.code=%d PaymentException"
                            , logPaymentInfo, retryCount, response.getCode()));

                    throw new PaymentException(
                            "아임포트 서버에서 오류가 발생했습니다." +
                                    "\n주문 아이디: " + orderId +
                                    "\nIMP_UID: " + impUid +
                                    "\n환불 요청액: " + amount.getAmount() +
                                    "\n세부 오류 내용: " + response.getMessage()
                    );
                }
                break;
            } catch (IOException e) {
                log.error(String.format("voidPaymentIamportCall %s trycount=%d PaymentException"
                        , logPaymentInfo, retryCount), e);
                ExceptionUtil.printStackTrace(e);
                // Trace: failures with retryCount 0, 1 and 2 sleep and are tried again, and the
                // fourth failure, at retryCount 3, throws. That makes at most four attempts with
                // about 1.5 seconds of sleep.
                if (retryCount > 2) {
                    throw new PaymentException(
                            "아임포트 서버와의 통신이 원활하지 않습니다." +
                                    "\n주문 아이디: " + orderId +
                                    "\nIMP_UID: " + impUid +
                                    "\n환불 요청액: " + amount.getAmount() +
                                    "\n세부 오류 내용: " + e.getMessage()
                    );
                }
                // If the sleep is interrupted, the counter is not advanced, so that attempt does
                // not count toward the limit.
                try {
                    Thread.sleep(500);
                    retryCount++;
                } catch (InterruptedException et) {
                    log.warn("VoidPayment 중 " + retryCount + " 회차 통신 에러 발생::: ");
                    ExceptionUtil.printStackTrace(et);
                }
            } catch (IamportResponseException e) {
                log.error(String.format("voidPaymentIamportCall %s trycount=%d PaymentException"
                        , logPaymentInfo, retryCount), e);

                throw new PaymentException(
                        "아임포트 서버에서 오류가 발생했습니다." +
                                "\n주문 아이디: " + orderId +
                                "\nIMP_UID: " + impUid +
                                "\n환불 요청액: " + amount.getAmount() +
                                "\n세부 오류 내용: " + e.getMessage()
                );
            }
        }
        // Reached only through the break after a zero response code.
        log.info("voidPaymentIamportCall IAMPORT 결제 처리 완료" + logPaymentInfo);
    }

    /**
     * Asks Iamport for the payment's remaining balance and throws when the requested amount is
     * larger: a balance of 5000 with a request of 7000 throws, and equal amounts pass. Transport
     * errors are retried with the same four-attempt, 500 ms pattern as the cancel helper.
     */
    private void checkPaymentBalance(PaymentRequestDTO paymentRequestDTO, IamportClient iamportClient, String impUid, Money amount) throws PaymentException {
        int retryCount = 0;
        while (true) {
            try {
                IamportResponse<PaymentBalance> balanceResponse = iamportClient.paymentBalanceByImpUid(impUid);
                PaymentBalance balance = balanceResponse.getResponse();

                // The balance amount is wrapped in Money so it can be compared with the requested
                // amount through greaterThan.
                Money balanceAmount = new Money(balance.getAmount());
                if (amount.greaterThan(balanceAmount)) {
                    throw new PaymentException("환불할 잔액이 부족합니다." +
                                                       "\n주문 아이디: " + paymentRequestDTO.getOrderId() +
                                                       "\nIMP_UID: " + impUid +
                                                       "\n환불 요청액: " + paymentRequestDTO.getTransactionTotal() +
                                                       "\n계정 잔액: " + balanceAmount.getAmount().toString()
                    );
                }
                break;
            } catch (IOException e1) {
                if (retryCount > 2) {
                    throw new PaymentException(
                            "아임포트 서버와의 통신이 원활하지 않습니다." +
                                    "\n주문 아이디: " + paymentRequestDTO.getOrderId() +
                                    "\nIMP_UID: " + impUid +
                                    "\n환불 요청액: " + paymentRequestDTO.getTransactionTotal() +
                                    "\n세부 오류 내용: " + e1.getMessage()
                    );
                }
                try {
                    Thread.sleep(500);
                    retryCount++;
                } catch (InterruptedException ignore) {
                }
            } catch (IamportResponseException e2) {
                throw new PaymentException(
                        "아임포트 서버에서 오류가 발생했습니다." +
                                "\n주문 아이디: " + paymentRequestDTO.getOrderId() +
                                "\nIMP_UID: " + impUid +
                                "\n환불 요청액: " + paymentRequestDTO.getTransactionTotal() +
                                "\n세부 오류 내용: " + e2.getMessage()
                );
            }
        }
    }

    /**
     * Builds the success response from request values alone. It reports the request total as the
     * amount and the original reference number, including any "||||EX:" suffix, because the
     * stripping happens only inside the cancel helper.
     */
    private PaymentResponseDTO getSucceedPaymentResponseDTO(PaymentTransactionType paymentTransactionType, PaymentType paymentType,
                                                            PaymentRequestDTO paymentRequestDTO) {
        PaymentResponseDTO dto = new PaymentResponseDTO(paymentType, PaymentGatewayType.IAMPORT);

        dto.successful(true)
           .amount(new Money(paymentRequestDTO.getTransactionTotal()))
           .paymentTransactionType(paymentTransactionType)
           .withReferenceNumber(paymentRequestDTO.getReferenceNumber())
           .orderId(paymentRequestDTO.getOrderId());
        return dto;
    }

    /**
     * Logs the message at warn level and returns the exception, so that callers can write a single
     * throw statement.
     */
    private PaymentException createUnsupportedOperationException(PaymentRequestDTO paymentRequestDTO, PaymentTransactionType transactionType) throws PaymentException {
        String message = getNotSupportedErrorMessage(paymentRequestDTO, transactionType);
        log.warn(message);
        return new PaymentException(message);
    }

    /**
     * Combines the transaction type, its friendly name, the reference number, the amount and the
     * payment type into a multi-line message. getPaymentType must be non-null here, or building
     * the message fails.
     */
    private String getNotSupportedErrorMessage(PaymentRequestDTO paymentRequestDTO, PaymentTransactionType transactionType) {
        return DO_NOT_SUPPORT_EXCEPTION + transactionType.getType() + "\n"
                + "Failed to " + transactionType.getFriendlyType() + " payment\n"
                + "Reference Number(IMP_UID) : " + paymentRequestDTO.getReferenceNumber() + "\n"
                + "Amount : " + paymentRequestDTO.getTransactionTotal() + "\n"
                + "PaymentType : " + paymentRequestDTO.getPaymentType().getType() + "\n"
                + "아임포트의 결제는 Front 에서 요청하고 아임포트 웹훅을 통해 Confirm 하는 방식으로 진행됩니다";
    }
}
