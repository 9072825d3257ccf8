/*
 * Entity for delivered-order totals. It takes its columns from AbstractAccumulatedOrderImpl and
 * adds only its generated id, in T_ACCUMULATED_ORDER.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "T_ACCUMULATED_ORDER")
public class AccumulatedOrderImpl extends AbstractAccumulatedOrderImpl implements AccumulatedOrder {

    @Id
    @IdGenerator(value = "AccumulatedOrder", columnName = "ACCUMULATED_ORDER_ID")
    protected Long id;
}
