/*
 * Persists one confirmation made for an order payment, with its success flag and the gateway's
 * full response text. The confirm type is stored as its string code and turned back into the typed
 * value on read. The creation time is stamped just before the first insert.
 */
package io.lanrara.core.payment.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;

@Getter
@Setter
@Entity
@Table(name = "T_PAYMENT_TRANSACTION_CONFIRM")
public class PaymentTransactionConfirmImpl implements PaymentTransactionConfirm {

    @Id
    @IdGenerator(value = "PaymentTransactionConfirm", columnName = "CONFIRM_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderPaymentImpl.class)
    @JoinColumn(name = "ORDER_PAYMENT_ID")
    protected OrderPayment orderPayment;

    /**
     * Holds the type's code string; read and write it through getType and setType rather than
     * directly.
     */
    @Column(name = "CONFIRM_TYPE")
    protected String type;

    @Column(name = "SUCCESS")
    protected boolean success;

    @Lob
    @Column(name = "RAW_RESPONSE")
    protected String rawResponse;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime dateCreated;

    @PrePersist
    protected void prePersist() {
        // Runs only on persist, so a later update leaves the first creation time in place.
        dateCreated = LocalDateTime.now();
    }

    @Override
    public PaymentTransactionConfirmType getType() {
        // Looks the stored code up among the confirm type's instances to return the typed value.
        return PaymentTransactionConfirmType.getInstance(type);
    }

    @Override
    public void setType(PaymentTransactionConfirmType type) {
        // A null type stores a null code instead of failing.
        this.type = type == null ? null : type.getType();
    }
}
