// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient;

import com.siot.IamportRestClient.exception.IamportResponseException;
import com.siot.IamportRestClient.request.CancelData;
import com.siot.IamportRestClient.request.escrow.EscrowLogisData;
import com.siot.IamportRestClient.response.AccessToken;
import com.siot.IamportRestClient.response.IamportResponse;
import com.siot.IamportRestClient.response.Payment;
import com.siot.IamportRestClient.response.PaymentBalance;
import com.siot.IamportRestClient.response.escrow.EscrowLogisInvoice;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the gateway in memory. Only test code puts payments in {@link #PAYMENTS}; any other imp_uid
 * is unknown to the gateway, so nothing counts as paid unless a test says so. What is cancelled of a
 * payment is kept in {@link #CANCELLATIONS}.
 */
public class IamportClient {

    public static final Map<String, Payment> PAYMENTS = new ConcurrentHashMap<>();
    public static final List<CancelData> CANCELLATIONS = new CopyOnWriteArrayList<>();
    public static final Map<String, EscrowLogisData> ESCROW_LOGIS = new ConcurrentHashMap<>();

    private static final String NOT_FOUND = "존재하지 않는 결제정보입니다.";

    protected final String apiKey;
    protected final String apiSecret;

    public IamportClient(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    public IamportResponse<AccessToken> getAuth() throws IamportResponseException, IOException {
        return new IamportResponse<>(0, null, new AccessToken(Integer.toHexString((apiKey + ":" + apiSecret).hashCode())));
    }

    public IamportResponse<Payment> paymentByImpUid(String impUid) throws IamportResponseException, IOException {
        Payment payment = PAYMENTS.get(impUid);
        return payment == null ? new IamportResponse<>(-1, NOT_FOUND, null) : new IamportResponse<>(0, null, payment);
    }

    public IamportResponse<PaymentBalance> paymentBalanceByImpUid(String impUid) throws IamportResponseException, IOException {
        Payment payment = PAYMENTS.get(impUid);
        return payment == null ? new IamportResponse<>(-1, NOT_FOUND, null) : new IamportResponse<>(0, null, new PaymentBalance(balance(impUid, payment)));
    }

    /**
     * Cancels the given amount of a known payment, as long as it does not exceed what is left of it.
     */
    public IamportResponse<Payment> cancelPaymentByImpUid(CancelData cancelData) throws IamportResponseException, IOException {
        Payment payment = PAYMENTS.get(cancelData.getImpUid());
        if (payment == null) {
            return new IamportResponse<>(-1, NOT_FOUND, null);
        }
        synchronized (CANCELLATIONS) {
            if (cancelData.getAmount().compareTo(balance(cancelData.getImpUid(), payment)) > 0) {
                return new IamportResponse<>(1, "취소 요청금액이 취소 가능 잔액을 초과합니다.", null);
            }
            CANCELLATIONS.add(cancelData);
        }
        return new IamportResponse<>(0, null, payment);
    }

    /** The payment's amount less what has been cancelled of it. */
    private static BigDecimal balance(String impUid, Payment payment) {
        return CANCELLATIONS.stream().filter(c -> impUid.equals(c.getImpUid())).map(CancelData::getAmount).reduce(payment.getAmount(), BigDecimal::subtract);
    }

    public IamportResponse<EscrowLogisInvoice> postEscrowLogis(String impUid, EscrowLogisData escrowLogisData) throws IamportResponseException, IOException {
        if (!PAYMENTS.containsKey(impUid)) {
            return new IamportResponse<>(-1, NOT_FOUND, null);
        }
        ESCROW_LOGIS.put(impUid, escrowLogisData);
        return new IamportResponse<>(0, null, new EscrowLogisInvoice(escrowLogisData.getInvoice().getCompany(), escrowLogisData.getInvoice().getInvoice()));
    }
}
