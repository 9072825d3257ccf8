/*
 * Persists one line for each offer code a generator makes. OfferCodeGeneratorServiceImpl.generate
 * fills it from the generator and an OfferCodeGenerateContext after it persists the code itself.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * One offer code made by a generator, for whom and for which alias group and period.
 */
@Getter
@Setter
@Entity
@Table(name = "T_OFFER_CODE_GENERATOR_HISTORY")
public class OfferCodeGeneratorHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "OfferCodeGeneratorHistory", columnName = "HISTORY_ID")
    protected Long id;

    /**
     * Required. The customer link below is optional, so a code can be recorded without a customer.
     */
    @ManyToOne(targetEntity = OfferCodeGeneratorImpl.class, optional = false)
    @JoinColumn(name = "OFFER_CODE_GENERATOR_ID")
    protected OfferCodeGenerator offerCodeGenerator;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @Column(name = "OFFER_CODE")
    protected String offerCode;

    @Column(name = "ALIAS_GROUP_KEY")
    protected String aliasGroup;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    /**
     * Copied unchanged from the context; it stays null when the caller set no period.
     */
    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * Set at construction rather than taken from the context, so it marks when the history object
     * was built.
     */
    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt = LocalDateTime.now();
}
