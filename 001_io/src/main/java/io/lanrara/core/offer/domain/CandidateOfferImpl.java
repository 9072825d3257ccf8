/*
 * Persists one offer the customer may choose for an order, together with the coupon that carries
 * it and a chosen flag; CandidateOfferDTO copies these fields for display.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.CustomerOfferImpl;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Getter
@Setter
@Entity
@Table(name = "T_CANDIDATE_OFFER")
public class CandidateOfferImpl implements CandidateOffer {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "CandidateOffer", columnName = "CANDIDATE_OFFER_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class, optional = false)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @ManyToOne(targetEntity = OfferImpl.class, optional = false)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    /**
     * Optional, unlike order and offer; CandidateOfferDTO turns a null coupon into a null
     * customerOfferId.
     */
    @ManyToOne(targetEntity = CustomerOfferImpl.class)
    @JoinColumn(name = "CUSTOMER_OFFER_ID")
    protected CustomerOffer customerOffer;

    /**
     * A primitive, so a new row starts as not chosen (false) and this field never writes null.
     */
    @Column(name = "CHOSEN")
    protected boolean chosen;
}
