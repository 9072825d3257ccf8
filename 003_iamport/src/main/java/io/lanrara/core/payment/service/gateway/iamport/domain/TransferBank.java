/*
 * Holds the bank code and name copied from an Iamport Payment by create. The service builds it
 * only for bank-transfer payments and copies both values into the response map.
 */
package io.lanrara.core.payment.service.gateway.iamport.domain;

import com.siot.IamportRestClient.response.Payment;

import java.io.Serializable;

public class TransferBank implements Serializable {

    private String bankCode;
    private String bankName;

    public TransferBank withBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    public TransferBank withBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public static TransferBank create(Payment payment) {
        return new TransferBank()
                .withBankCode(payment.getBankCode())
                .withBankName(payment.getBankName());
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
