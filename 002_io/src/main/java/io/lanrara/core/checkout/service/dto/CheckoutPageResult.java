/*
 * Carries one checkout order's page state between steps: the form, any error, payment
 * configurations and customer credits keyed by string, candidate offers with their context, and
 * applied offers and payments. Steps read and fill the same instance in turn.
 */
package io.lanrara.core.checkout.service.dto;

import io.lanrara.common.payment.service.dto.PaymentConfigDTO;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import io.lanrara.common.exception.error.ErrorDTO;

import lombok.Getter;
import lombok.Setter;

/**
 * What the checkout steps read and fill for one page of a checkout order.
 */
@Getter
@Setter
public class CheckoutPageResult implements Serializable {

    protected Long orderId;

    /**
     * Defaults to false, so a result counts as multi-page unless a step sets it.
     */
    protected Boolean onePageCheckout = false;

    /**
     * Starts with an empty CheckoutForm so steps can fill it without a null check.
     */
    protected CheckoutForm checkoutForm = new CheckoutForm();

    protected ErrorDTO error;

    protected Map<String, List<PaymentConfigDTO>> finalPaymentConfigs;

    protected Map<String, List<PaymentConfigDTO>> extraPaymentConfigs;

    protected Map<String, CreditDTO> customerCredits;

    protected List<CandidateOfferDTO> candidateOffers;

    protected CandidateOfferContext candidateOfferContext;

    protected List<OfferInfoDTO> appliedOffers;

    protected Map<String, OfferInfoDTO> appliedOfferCodes;

    /**
     * Same map type as CheckoutForm.payments, keyed by string.
     */
    protected Map<String, PaymentForm> appliedPayments;
}
