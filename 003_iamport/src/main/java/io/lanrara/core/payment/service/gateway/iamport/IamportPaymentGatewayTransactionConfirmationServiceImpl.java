/*
 * Confirms fulfilment steps with the gateway when an order's fulfilment workflow advances. A
 * FULFILL step registers escrow shipping data for the payment through the IamportClient. A
 * COMPLETE step on a Naver Pay payment posts a confirmation directly to the REST API with an
 * access token taken from the same client. Any other step leaves the response without code,
 * message or confirm type. Both calls report through setPaymentResponseDTO, which treats gateway
 * code 0 as success, and every caught error is recorded as code 500, which therefore counts as a
 * failure.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.exception.IamportResponseException;
import com.siot.IamportRestClient.request.escrow.EscrowLogisData;
import com.siot.IamportRestClient.request.escrow.EscrowLogisInvoiceData;
import com.siot.IamportRestClient.request.escrow.EscrowLogisPersonData;
import com.siot.IamportRestClient.response.AccessToken;
import com.siot.IamportRestClient.response.IamportResponse;
import com.siot.IamportRestClient.response.escrow.EscrowLogisInvoice;

import io.lanrara.common.address.domain.dto.AddressDTO;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.dto.AppendStringSource;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.io.IOException;

import javax.annotation.Resource;

import kong.unirest.HttpResponse;
import kong.unirest.JsonNode;
import kong.unirest.Unirest;
import kong.unirest.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionConfirmationService;
import org.dalnovan.common.time.SystemTime;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("rcmIamportPaymentGatewayTransactionConfirmationService")
public class IamportPaymentGatewayTransactionConfirmationServiceImpl implements PaymentGatewayTransactionConfirmationService {

    /**
     * The {imp_uid} placeholder is filled in with the request's reference number by routeParam.
     */
    public static final String NAVER_CONFIRM_API_PATH = "/payments/{imp_uid}/naver/confirm";

    /**
     * The gateway's REST API base URL.
     */
    @Value("${platform.config.core.payment.vendor.iamport.api.url:https://api.iamport.kr}")
    protected String apiUrl;

    /**
     * The carrier code sent with escrow invoices defaults to ETC when the property is unset.
     */
    @Value("${platform.config.core.payment.vendor.iamport.logis.code:ETC}")
    protected String logisCode;

    @Resource(name = "rcmIamportPaymentGatewayConfiguration")
    protected IamportPaymentGatewayConfiguration configuration;

    @Override
    public PaymentResponseDTO confirmTransaction(PaymentRequestDTO dto) throws PaymentException {
        return null;
    }

    @Override
    public PaymentResponseDTO confirmFulfillmentTransaction(String fulfillmentWorkflowType, PaymentRequestDTO paymentRequestDTO) {
        // Returned as built even when neither branch matches, and in that case no outcome fields
        // are set.
        PaymentResponseDTO paymentResponseDTO = new PaymentResponseDTO(paymentRequestDTO.getPaymentType(), PaymentGatewayType.IAMPORT);
        // Starts as ESCROW and is switched to NAVER_PAY before the network call, so a failure in
        // the Naver branch still reports the right confirm type.
        PaymentTransactionConfirmType paymentTransactionConfirmType = PaymentTransactionConfirmType.ESCROW;
        try {
            // A client is created for each call from the request's alias, so each alias uses its
            // own credentials.
            IamportClient client = configuration.createIamportClient(paymentRequestDTO.getPaymentConfigAlias());
            if (StringUtils.equals(fulfillmentWorkflowType, FulfillmentWorkflowType.FULFILL.getType())) {
                // The reference number is used as the gateway's payment id for the escrow
                // registration.
                IamportResponse<EscrowLogisInvoice> response = client.postEscrowLogis(paymentRequestDTO.getReferenceNumber(), generateEscrowLogisData(paymentRequestDTO));
                setPaymentResponseDTO(paymentResponseDTO, response.getCode(), response.getMessage(), response.getResponse().toString(), paymentTransactionConfirmType);
            } else if (StringUtils.equals(fulfillmentWorkflowType, FulfillmentWorkflowType.COMPLETE.getType()) && paymentRequestDTO.getPaymentType().equals(PaymentType.NAVER_PAY)) {
                paymentTransactionConfirmType = PaymentTransactionConfirmType.NAVER_PAY;
                JSONObject responseJson = postConfirmNaverPayment(client, paymentRequestDTO.getReferenceNumber());
                // If the JSON has no "code" or "message" key, the lookup throws. The generic catch
                // then records the call as a 500 failure.
                setPaymentResponseDTO(paymentResponseDTO, responseJson.getInt("code"), responseJson.getString("message"), null, paymentTransactionConfirmType);
            }
        } catch (IamportResponseException | IOException e) {
            ExceptionUtil.printStackTrace(e);
            setPaymentResponseDTO(paymentResponseDTO, 500, e.getMessage(), null, paymentTransactionConfirmType);
        } catch (Exception e) {
            ExceptionUtil.printStackTrace(e);
            paymentResponseDTO.setSuccessful(false);
            setPaymentResponseDTO(paymentResponseDTO, 500, e.getMessage(), null, paymentTransactionConfirmType);
        }
        return paymentResponseDTO;
    }

    protected void setPaymentResponseDTO(PaymentResponseDTO paymentResponseDTO, int code, String message, String rawResponse, PaymentTransactionConfirmType confirmType) {
        // Success follows only the gateway code. For example, 0 gives true, while 1 or the 500
        // used for caught errors gives false.
        paymentResponseDTO.setSuccessful(code == 0);
        paymentResponseDTO.setMessage(message);
        paymentResponseDTO.setRawResponse(rawResponse);
        paymentResponseDTO.setPaymentTransactionConfirmType(confirmType);
    }

    protected JSONObject postConfirmNaverPayment(IamportClient client, String referenceNumber) throws IOException, IamportResponseException {
        // Fetches an access token through the client first, so the direct call below is
        // authenticated with the same credentials.
        AccessToken auth = client.getAuth().getResponse();
        // Posts to apiUrl followed by /payments/{reference}/naver/confirm. The raw token is sent
        // as the Authorization header value, with no scheme prefix.
        HttpResponse<JsonNode> responseJson = Unirest
            .post(apiUrl + NAVER_CONFIRM_API_PATH)
            .header("Authorization", auth.getToken())
            .routeParam("imp_uid", referenceNumber)
            .asJson();
        // Only the top-level JSON object of the body is returned, and the HTTP status is not
        // checked here.
        return responseJson.getBody().getObject();
    }

    protected EscrowLogisData generateEscrowLogisData(PaymentRequestDTO paymentRequestDTO) {
        // The invoice number comes from the request, the carrier from getLogisCode(), and the
        // shipping date from the current SystemTime.
        EscrowLogisInvoiceData logis = new EscrowLogisInvoiceData(getLogisCode(), paymentRequestDTO.getInvoice(), SystemTime.asDate());

        // The sendTo address becomes the escrow sender, and shipTo becomes the receiver.
        AddressDTO senderAddress = paymentRequestDTO.getSendTo();
        EscrowLogisPersonData sender = generateEscrowLogisPersonData(senderAddress);

        AddressDTO receiverAddress = paymentRequestDTO.getShipTo();
        EscrowLogisPersonData receiver = generateEscrowLogisPersonData(receiverAddress);

        return new EscrowLogisData(logis, sender, receiver);
    }

    protected EscrowLogisPersonData generateEscrowLogisPersonData(AddressDTO addressDTO) {
        String fullAddress = new AppendStringSource.TrimAndAppend(addressDTO.getAddressLine1(), false, addressDTO.getAddressLine2()).splitCode(" ").toString();
        return new EscrowLogisPersonData(addressDTO.getFullName(), addressDTO.getPhonePrimary(), fullAddress, addressDTO.getPostalCode());
    }

    /**
     * generateEscrowLogisData reads the carrier code through this getter, so an override here
     * changes the code sent in every escrow invoice.
     */
    public String getLogisCode() {
        return this.logisCode;
    }

}
