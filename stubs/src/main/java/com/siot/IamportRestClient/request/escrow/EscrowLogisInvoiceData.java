// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.request.escrow;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EscrowLogisInvoiceData {

    private String company;
    private String invoice;
    private Date sentAt;
}
