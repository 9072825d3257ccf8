// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.response;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class IamportResponse<T> {

    private int code;
    private String message;
    private T response;
}
