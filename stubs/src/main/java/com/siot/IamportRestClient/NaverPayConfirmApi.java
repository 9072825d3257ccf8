// Stand-in for the iamport gateway's REST API endpoint POST /payments/{imp_uid}/naver/confirm (the Naver Pay
// purchase confirmation), served by this program and answering from the client stand-in's payments.
package com.siot.IamportRestClient;

import com.siot.IamportRestClient.response.Payment;
import java.util.Map;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Confirms a known, paid Naver Pay payment with code 0; anything else answers a non-zero code with a message.
 */
@RestController
public class NaverPayConfirmApi {

    @PostMapping("/payments/{imp_uid}/naver/confirm")
    public Map<String, Object> confirm(@PathVariable("imp_uid") String impUid) {
        Payment payment = IamportClient.PAYMENTS.get(impUid);
        if (payment == null) {
            return Map.of("code", -1, "message", "존재하지 않는 결제정보입니다.");
        }
        if (!"naverpay".equals(payment.getPgProvider()) || !"paid".equals(payment.getStatus())) {
            return Map.of("code", 1, "message", "결제완료 상태의 네이버페이 결제가 아닙니다.");
        }
        return Map.of("code", 0, "message", "");
    }
}
