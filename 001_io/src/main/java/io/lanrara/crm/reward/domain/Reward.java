package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import org.dalnovan.common.money.Money;

public interface Reward extends EssentialEntity, Alias, AvailableDatetime {

    String getName();

    RewardType getRewardType();

    CreditType getCreditType();

    Money getCreditAmount();

    String getMarketingMessage();

    AssignableOffer getAssignableOffer();

    OfferCodeGenerator getOfferCodeGenerator();

    /**
     * How many times one customer may receive this reward; null for no limit.
     */
    Integer getMaxRewardCount();

    /**
     * The end of availability of the rewarded item when it is given at {@code availableAt}.
     */
    LocalDateTime getLimitedAvailableUntil(LocalDateTime availableAt);
}
