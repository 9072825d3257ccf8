// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.response;

import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Payment {

    private String impUid;
    private String merchantUid;
    private String payMethod;
    private String pgProvider;
    private String status;
    private BigDecimal amount;
    private boolean escrow;
    private String cardCode;
    private String cardName;
    private int cardQuota;
    private String bankCode;
    private String bankName;
}
