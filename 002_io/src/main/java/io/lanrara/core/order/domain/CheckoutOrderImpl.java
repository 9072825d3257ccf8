/*
 * JPA entity for a checkout order stored in T_CHECKOUT_ORDER. It extends the platform order with
 * how the checkout was created, its parameters, a discountable flag, candidate offers and allowed
 * payment types. Enum-like values are stored as type strings and turned back into objects on every
 * read, so callers get fresh lists and lookups each time.
 */
package io.lanrara.core.order.domain;

import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.CandidateOfferImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.payment.PaymentType;

import io.lanrara.core.order.service.type.CheckoutCreateType;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_CHECKOUT_ORDER")
public class CheckoutOrderImpl extends OrderImpl implements CheckoutOrder {

    /**
     * Holds the CheckoutCreateType's type string; the setter turns null into null.
     */
    @Column(name = "CHECKOUT_CREATED_TYPE")
    protected String checkoutCreatedType;

    @Column(name = "CHECKOUT_PARAMETERS", length = 2000)
    protected String checkoutParameters;

    /**
     * New entities start discountable.
     */
    @Column(name = "DISCOUNTABLE")
    protected Boolean discountable = true;

    /**
     * Inverse side of the mapping: CandidateOfferImpl's order field owns the join, so adding to
     * this list alone does not link an offer.
     */
    @OneToMany(mappedBy = "order", targetEntity = CandidateOfferImpl.class)
    protected List<CandidateOffer> candidateOffers = new ArrayList<>();

    /** Payment types joined by commas. */
    @Column(name = "RESTRICT_PAYMENT_TYPES")
    protected String restrictPaymentTypes;

    @Override
    public Boolean getDiscountable() {
        return discountable;
    }

    @Override
    public List<CandidateOffer> getCandidateOffers() {
        return candidateOffers;
    }

    @Override
    public List<PaymentType> getRestrictPaymentTypes() {
        // A null column is treated as no types, which gives an empty list meaning any payment
        // type. StringUtils.split skips empty pieces, so A,,B gives two lookups.
        return Stream.of(StringUtils.split(StringUtils.defaultString(restrictPaymentTypes), ','))
                .map(PaymentType::getInstance).collect(Collectors.toList());
    }

    @Override
    public CheckoutCreateType getCheckoutCreatedType() {
        // Rebuilt from the stored string through CheckoutCreateType.getInstance.
        return CheckoutCreateType.getInstance(checkoutCreatedType);
    }

    @Override
    public void setCheckoutCreatedType(CheckoutCreateType checkoutCreatedType) {
        this.checkoutCreatedType = checkoutCreatedType == null ? null : checkoutCreatedType.getType();
    }

    @Override
    public String getCheckoutParameters() {
        return checkoutParameters;
    }

    @Override
    public void setCheckoutParameters(String checkoutParameters) {
        this.checkoutParameters = checkoutParameters;
    }
}
