/*
 * A reward result for a credit, adding the credit type and amount to the common fields. The name
 * is not set here but through the inherited withName, which returns this type so calls can be
 * chained.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A credit in the reward history.
 */
@Getter
public class RewardResultCreditDTO extends RewardResultDTO<RewardResultCreditDTO> {

    protected CreditType creditType;

    protected Money creditAmount;

    public RewardResultCreditDTO(Long id, RewardType rewardType, String rewardSourceAlias, String marketingMessage,
            LocalDateTime availableAt, LocalDateTime availableUntil, CreditType creditType, Money creditAmount) {
        super(id, rewardType, rewardSourceAlias, marketingMessage, availableAt, availableUntil);
        this.creditType = creditType;
        this.creditAmount = creditAmount;
    }
}
