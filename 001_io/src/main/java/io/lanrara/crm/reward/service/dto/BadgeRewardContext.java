/*
 * Holds badge reward DTOs grouped by process type code, together with a version code, as a
 * serializable context. Lookups and additions both key the map by
 * BadgeRewardProcessType.getType(), so a type and its code string reach the same list.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.crm.reward.service.type.BadgeRewardProcessType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeRewardContext implements Serializable {
    protected String versionCode;

    protected Map<String, List<BadgeRewardDTO>> badgeRewards = new HashMap<>();

    public List<BadgeRewardDTO> getBadges(String key) {
        // Returns null when no list is registered under the key.
        return badgeRewards.get(key);
    }

    public List<BadgeRewardDTO> getBadges(BadgeRewardProcessType type) {
        return badgeRewards.get(type.getType());
    }

    public BadgeRewardContext addBadgeReward(BadgeRewardProcessType type, BadgeRewardDTO dto) {
        String key = type.getType();

        // only types that already have a list registered accept new badges
        if (badgeRewards.containsKey(key)) {
            List<BadgeRewardDTO> dtos = badgeRewards.get(key);

            // The duplicate check relies on equals; BadgeRewardDTO declares no equals, so only the
            // same instance counts as a duplicate.
            if (!dtos.contains(dto)) {
                dtos.add(dto);
            }
        }

        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public Map<String, List<BadgeRewardDTO>> getBadgeRewards() {
        return badgeRewards;
    }
}
