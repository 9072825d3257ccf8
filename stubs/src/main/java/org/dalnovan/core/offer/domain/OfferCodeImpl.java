// Stand-in for the commerce platform's offer code entity (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "OFFER_CODE")
public class OfferCodeImpl implements OfferCode {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OFFER_CODE_ID")
    protected Long id;

    @Column(name = "OFFER_CODE", unique = true)
    protected String offerCode;

    @ManyToOne(targetEntity = OfferImpl.class, optional = false)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    /** The orders the code was entered on. */
    @ElementCollection
    @CollectionTable(name = "ORDER_OFFER_CODE_XREF", joinColumns = @JoinColumn(name = "OFFER_CODE_ID"))
    @Column(name = "ORDER_ID")
    protected Set<Long> orderIds = new HashSet<>();
}
