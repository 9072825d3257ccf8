package io.lanrara.core.review.service;

import io.lanrara.core.review.dto.ReviewConfigDTO;

public interface ReviewCacheService {

    /**
     * Reads every review config into the cache, replacing what it held.
     */
    void refreshReviewConfigs();

    /**
     * The cached config, or null when the last refresh did not find it.
     */
    ReviewConfigDTO findReviewConfigById(Long reviewConfigId);
}
