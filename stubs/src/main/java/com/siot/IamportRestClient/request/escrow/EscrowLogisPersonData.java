// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.request.escrow;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EscrowLogisPersonData {

    private String name;
    private String tel;
    private String addr;
    private String postcode;
}
