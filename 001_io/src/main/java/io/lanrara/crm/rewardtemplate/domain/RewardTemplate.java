package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.List;
import java.util.Map;

import org.dalnovan.common.media.domain.Media;

/**
 * A set of rewards given together when its event happens (a custom event by alias, or a rank change).
 */
public interface RewardTemplate extends EssentialEntity, Alias {

    String getName();

    RewardTemplateType getRewardTemplateType();

    String getNoticeMessage();

    Media getImage();

    Map<String, String> getAttributes();

    List<Reward> getRewards();

    List<RewardTemplateHistory> getRewardTemplateHistories();
}
