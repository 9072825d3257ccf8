// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.request;

import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelData {

    private String impUid;
    private String merchantUid;
    private BigDecimal amount;
    private String reason;
    private boolean escrowConfirmed;
    private ExtraRequesterEntry extra;

    public CancelData(String uid, boolean isImpUid, BigDecimal amount) {
        if (isImpUid) {
            this.impUid = uid;
        } else {
            this.merchantUid = uid;
        }
        this.amount = amount;
    }
}
