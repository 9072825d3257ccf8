package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import lombok.Getter;

/**
 * A coupon or offer code in the reward history; usable until its uses run out or it is deactivated.
 */
@Getter
public class RewardResultOfferDTO extends RewardResultDTO<RewardResultOfferDTO> {

    protected Boolean usable = true;

    public RewardResultOfferDTO(Long id, RewardType rewardType, String rewardSourceAlias, String marketingMessage,
            LocalDateTime availableAt, LocalDateTime availableUntil) {
        super(id, rewardType, rewardSourceAlias, marketingMessage, availableAt, availableUntil);
    }

    public RewardResultOfferDTO withUsable(boolean usable) {
        this.usable = usable;
        return this;
    }
}
