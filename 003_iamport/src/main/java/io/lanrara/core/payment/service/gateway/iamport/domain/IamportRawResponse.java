/*
 * Contract for a stored Iamport callback record. It holds the identifiers, the callback status,
 * the raw text, the success flag and the receipt time.
 */
package io.lanrara.core.payment.service.gateway.iamport.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

public interface IamportRawResponse extends Serializable {

    Long getId();

    void setId(Long id);

    String getRawResponse();

    void setRawResponse(String rawResponse);

    String getUniqueId();

    void setUniqueId(String uniqueId);

    String getPaymentConfigAlias();

    void setPaymentConfigAlias(String paymentConfigAlias);

    String getCheckoutNumber();

    void setCheckoutNumber(String checkoutNumber);

    String getStatus();

    void setStatus(String status);

    /**
     * setSucceed accepts a boxed Boolean that may be null, while this returns a primitive, so
     * implementations must map null.
     */
    boolean isSucceed();

    void setSucceed(Boolean succeed);

    LocalDateTime getSubmitDate();

    void setSubmitDate(LocalDateTime submitDate);
}
