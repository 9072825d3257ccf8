/*
 * JPA entity for table T_PAYMENT_RESPONSE_IAMPORT. Each callback handled by the service,
 * successful or failed, is written as one row through the DAO.
 */
package io.lanrara.core.payment.service.gateway.iamport.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.BooleanUtils;

@Entity
@Table(name = "T_PAYMENT_RESPONSE_IAMPORT")
public class IamportRawResponseImpl implements IamportRawResponse {

    /**
     * The service leaves id unset when it builds a record.
     */
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator("IamportResponse")
    protected Long id;

    /**
     * Holds either the printed callback request or, on failure, the exception's toString; the
     * column is declared with length 1000.
     */
    @Column(name = "RAW_RESPONSE", length = 1000)
    @Description(name = "아임포트 RAW Response")
    protected String rawResponse;

    /**
     * The imp_uid from the callback, or the exchange-derived reference for exchange orders.
     */
    @Column(name = "UNIQUE_ID")
    @Description(name = "아임포트 UID")
    protected String uniqueId;

    @Column(name = "PAYMENT_CONFIG_ALIAS")
    @Description(name = "PG Alias")
    protected String paymentConfigAlias;

    /**
     * Declares a composite index on checkout number and status, matching lookups of callbacks by
     * order and status.
     */
    @Column(name = "CHECKOUT_NUMBER")
    @IndexField(columnNames = {"CHECKOUT_NUMBER", "STATUS"})
    @Description(name = "주문 결제 번호")
    protected String checkoutNumber;

    /**
     * The status parameter from the callback request, not the status returned by the API.
     */
    @Column(name = "STATUS")
    @Description(name = "상태")
    protected String status;

    /**
     * Boxed so the column can be null; isSucceed turns null into false through
     * BooleanUtils.toBoolean.
     */
    @Column(name = "IS_SUCCEED")
    @Description(name = "성공여부")
    protected Boolean succeed;

    /**
     * Set to LocalDateTime.now() when the service saves the record.
     */
    @Column(name = "SUBMIT_DATE")
    @Description(name = "수신 일자")
    protected LocalDateTime submitDate;

    @Override
    public boolean isSucceed() {
        return BooleanUtils.toBoolean(succeed);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getPaymentConfigAlias() {
        return paymentConfigAlias;
    }

    @Override
    public String getCheckoutNumber() {
        return checkoutNumber;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Not part of the interface; unlike isSucceed, it returns the stored value, including null.
     */
    public Boolean getSucceed() {
        return succeed;
    }

    @Override
    public LocalDateTime getSubmitDate() {
        return submitDate;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    @Override
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public void setPaymentConfigAlias(String paymentConfigAlias) {
        this.paymentConfigAlias = paymentConfigAlias;
    }

    @Override
    public void setCheckoutNumber(String checkoutNumber) {
        this.checkoutNumber = checkoutNumber;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setSucceed(Boolean succeed) {
        this.succeed = succeed;
    }

    @Override
    public void setSubmitDate(LocalDateTime submitDate) {
        this.submitDate = submitDate;
    }
}
