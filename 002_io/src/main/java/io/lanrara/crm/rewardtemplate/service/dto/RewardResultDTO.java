package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.crm.reward.service.type.RewardType;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * One reward shown in the customer's reward history; T is the concrete type, returned by the with-methods.
 */
@Getter
@Setter
public abstract class RewardResultDTO<T extends RewardResultDTO<T>> implements Serializable {

    protected Long id;

    protected RewardType rewardType;

    /**
     * The only field the constructor leaves out; it stays null until withName or the setter fills
     * it.
     */
    protected String name;

    protected String rewardSourceAlias;

    protected String marketingMessage;

    protected LocalDateTime availableAt;

    protected LocalDateTime availableUntil;

    protected RewardResultDTO(Long id, RewardType rewardType, String rewardSourceAlias, String marketingMessage,
            LocalDateTime availableAt, LocalDateTime availableUntil) {
        this.id = id;
        this.rewardType = rewardType;
        this.rewardSourceAlias = rewardSourceAlias;
        this.marketingMessage = marketingMessage;
        this.availableAt = availableAt;
        this.availableUntil = availableUntil;
    }

    /**
     * The cast holds when a subclass names itself as T, as the credit and offer results do. For
     * example, new RewardResultCreditDTO(...).withName("x") is typed RewardResultCreditDTO and
     * needs no cast.
     */
    @SuppressWarnings("unchecked")
    public T withName(String name) {
        this.name = name;
        return (T) this;
    }
}
