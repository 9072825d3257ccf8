/*
 * Holds the inputs of one code generation. The constructor fixes the customer, and the chained
 * with methods add alias group, message and period. OfferCodeGeneratorServiceImpl copies each
 * field unchanged into the history row.
 */
package io.lanrara.core.offer.domain.dto;

import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * For whom an offer code is made, and the alias group, message and period it carries.
 */
@Getter
public class OfferCodeGenerateContext {
    protected Customer customer;
    protected String aliasGroup;
    protected String marketingMessage;
    protected LocalDateTime availableAt;
    protected LocalDateTime availableUntil;

    /**
     * Only the customer is set here; any field whose with method is not called stays null and is
     * stored as null.
     */
    public OfferCodeGenerateContext(Customer customer) {
        this.customer = customer;
    }

    public OfferCodeGenerateContext withAliasGroup(String aliasGroup) {
        this.aliasGroup = aliasGroup;
        return this;
    }

    public OfferCodeGenerateContext withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public OfferCodeGenerateContext withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public OfferCodeGenerateContext withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }
}
