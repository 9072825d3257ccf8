/*
 * JPA entity holding when a customer's password last changed.
 * CustomerPasswordServiceImpl.changePassword creates it on the first change and stamps updatedAt
 * with the current time on each change. The customer is referenced only by id.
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
 * 고객 비밀번호의 마지막 변경(또는 유효기간 연장) 일시. 고객마다 하나.
 */
@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_PASSWORD_HISTORY")
public class CustomerPasswordHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_PASSWORD_HISTORY_ID")
    protected Long id;

    protected Long customerId;

    protected LocalDateTime updatedAt;
}
