/*
 * Badge reward context cache service that adds nothing beyond ContextualCacheService.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.cache.service.ContextualCacheService;

public interface BadgeRewardContextService extends ContextualCacheService {
}
