// Stand-in for the iamport payment gateway's Java client (com.siot.IamportRestClient), written from its callers.
package com.siot.IamportRestClient.exception;

public class IamportResponseException extends Exception {

    public IamportResponseException(String message) {
        super(message);
    }
}
