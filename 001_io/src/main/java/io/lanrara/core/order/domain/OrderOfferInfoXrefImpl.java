/*
 * Records, as a JPA entity, that a customer offer was used on an order. It holds a required link
 * to the order and the id of the customer offer consumed.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

/**
 * An offer applied to an order, with the customer's coupon it was used from.
 */
@Getter
@Setter
@Entity
@Table(name = "T_ORDER_OFFER_INFO")
public class OrderOfferInfoXrefImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "OrderOfferInfoXref", columnName = "ORDER_OFFER_INFO_ID")
    protected Long id;

    /**
     * With optional = false the order link is mandatory, so a row cannot be stored without its
     * order.
     */
    @ManyToOne(targetEntity = OrderImpl.class, optional = false)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    /**
     * Kept as a plain id rather than an association, so loading a row loads no offer entity.
     */
    @Column(name = "USED_CUSTOMER_OFFER_ID")
    protected Long customerOfferId;
}
