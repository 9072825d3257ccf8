/*
 * Entity for confirmed-purchase totals. It takes every column from AbstractAccumulatedOrderImpl
 * and adds only its generated id, in T_ACCUMULATED_ORDER_CONFIRM.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "T_ACCUMULATED_ORDER_CONFIRM")
public class AccumulatedOrderConfirmImpl extends AbstractAccumulatedOrderImpl implements AccumulatedOrderConfirm {

    @Id
    @IdGenerator(value = "AccumulatedOrderConfirm", columnName = "ACCUMULATED_ORDER_CONFIRM_ID")
    protected Long id;
}
