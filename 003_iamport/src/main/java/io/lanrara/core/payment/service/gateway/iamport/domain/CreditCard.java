/*
 * Holds the card code, name and installment quota copied from an Iamport Payment. The static
 * create method chains the fluent with-setters, each of which returns this, and the service reads
 * the getters into the DTO's response map.
 */
package io.lanrara.core.payment.service.gateway.iamport.domain;

import com.siot.IamportRestClient.response.Payment;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private String cardName;
    /**
     * An int, so an instance built without withCardQuota reports 0.
     */
    private int cardQuota;
    private String cardCode;

    public CreditCard withCardName(String cardName) {
        this.cardName = cardName;
        return this;
    }

    public CreditCard withCardQuota(int cardQuota) {
        this.cardQuota = cardQuota;
        return this;
    }

    public CreditCard withCardCode(String cardCode) {
        this.cardCode = cardCode;
        return this;
    }

    public static CreditCard create(Payment payment) {
        return new CreditCard()
                .withCardCode(payment.getCardCode())
                .withCardName(payment.getCardName())
                .withCardQuota(payment.getCardQuota());
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardQuota() {
        return cardQuota;
    }

    public String getCardCode() {
        return cardCode;
    }
}
