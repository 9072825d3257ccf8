/*
 * Defines the contract for a badge reward entity: a named, described badge with an image, a
 * process type and its links to other records. It mixes in several shared entity templates (soft
 * delete, site marker, available datetime, alias, marketing message), so implementations carry
 * those traits as well. Linked rewards and histories are ordered lists, while rule links and
 * attributes are maps keyed by string.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.MarketingMessage;
import io.lanrara.common.jpa.domain.template.SiteMarker;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.crm.reward.service.type.BadgeRewardProcessType;

import java.util.List;
import java.util.Map;

import org.dalnovan.common.media.domain.Media;

public interface BadgeReward extends EssentialEntity, SoftDelete, SiteMarker, AvailableDatetime, Alias, MarketingMessage {
    public String getName();
    public void setName(String name);
    public String getDescription();
    public void setDescription(String description);
    public Media getBadgeImage();
    public void setBadgeImage(Media badgeImage);
    /**
     * The process type's getType() string is the same key BadgeRewardContext uses to group badges.
     */
    public BadgeRewardProcessType getBadgeRewardProcessType();
    public void setBadgeRewardProcessType(BadgeRewardProcessType badgeRewardProcessType);
    public List<BadgeRewardXref> getBadgeRewardXrefs();
    public void setBadgeRewardXrefs(List<BadgeRewardXref> badgeRewardXrefs);
    /**
     * Keyed by string; each BadgeRewardRuleXref also has its own key property.
     */
    public Map<String, BadgeRewardRuleXref> getBadgeRewardRuleXrefs();
    public void setBadgeRewardRuleXrefs(Map<String, BadgeRewardRuleXref> badgeRewardRuleXrefs);
    public Map<String, BadgeRewardAttribute> getBadgeRewardAttributes();
    public void setBadgeRewardAttributes(Map<String, BadgeRewardAttribute> badgeRewardAttributes);
    public List<BadgeRewardHistory> getBadgeRewardHistories();
    public void setBadgeRewardHistories(List<BadgeRewardHistory> badgeRewardHistories);
}
