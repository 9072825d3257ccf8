package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.common.util.ApplicationContextHolder;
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

    /** The type of the templates the event gives when raised; null for a custom event. */
    protected RewardTemplateType rewardTemplateType;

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

    /**
     * The customer reached the rank: the CUSTOMER_RANK template with the rank's alias.
     */
    public static RewardTemplateEvent<CustomerRank> customerRankChanged(Customer customer, CustomerRank customerRank) {
        RewardTemplateEvent<CustomerRank> event = new RewardTemplateEvent<>(customerRank.getAlias(), customerRank, customer, null);
        event.rewardTemplateType = RewardTemplateType.CUSTOMER_RANK;
        return event;
    }

    /**
     * Publishes the event to the template engine (RewardTemplateProcessService).
     */
    public void raise() {
        ApplicationContextHolder.getApplicationContext().publishEvent(this);
    }
}
