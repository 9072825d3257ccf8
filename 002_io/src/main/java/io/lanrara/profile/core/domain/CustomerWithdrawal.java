/*
 * JPA entity recording one customer withdrawal: the customer id, the reason and its detail, and
 * the time. CustomerWithdrawalServiceImpl persists a new one after its login check passes, in the
 * same transaction that deactivates the customer.
 */
package io.lanrara.profile.core.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 회원 탈퇴 기록
 */
@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_WITHDRAWAL")
public class CustomerWithdrawal implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_WITHDRAWAL_ID")
    protected Long id;

    protected Long customerId;

    protected String reason;

    protected String reasonDetail;

    protected LocalDateTime withdrawnAt;
}
