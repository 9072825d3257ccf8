package io.lanrara.crm.rewardtemplate.service;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Something that happened to a customer and may give the rewards of the template with the event's alias.
 */
@Getter
public class RewardTemplateEvent<T extends Serializable> implements Serializable {

    protected String alias;

    protected T payload;

    protected Customer customer;

    protected LocalDateTime eventDate;

    protected RewardTemplateEvent(String alias, T payload, Customer customer, LocalDateTime eventDate) {
        this.alias = alias;
        this.payload = payload;
        this.customer = customer;
        this.eventDate = eventDate == null ? LocalDateTime.now() : eventDate;
    }

    /**
     * The event of the template with this alias; a null date is now.
     */
    public static <T extends Serializable> RewardTemplateEvent<T> customEvent(String alias, T payload, Customer customer,
            LocalDateTime eventDate) {
        return new RewardTemplateEvent<>(alias, payload, customer, eventDate);
    }
}
