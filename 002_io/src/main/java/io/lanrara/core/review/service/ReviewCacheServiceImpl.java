/*
 * Caches every review config as a DTO keyed by id, so lookups need no database query.
 * refreshReviewConfigs loads all rows in a read-only transaction and swaps in a new immutable map.
 * findReviewConfigById reads whichever map is current. Until the first refresh the map is empty,
 * and every lookup returns null.
 */
package io.lanrara.core.review.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.review.domain.ReviewConfig;
import io.lanrara.core.review.domain.ReviewConfigImpl;
import io.lanrara.core.review.dto.ReviewConfigDTO;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.criteria.CriteriaQuery;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmReviewCacheService")
public class ReviewCacheServiceImpl implements ReviewCacheService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Volatile so that a lookup on another thread sees a refreshed map as soon as it is assigned;
     * the map is replaced whole, never changed in place.
     */
    protected volatile Map<Long, ReviewConfigDTO> reviewConfigs = Map.of();

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public void refreshReviewConfigs() {
        CriteriaQuery<ReviewConfig> criteria = em.getCriteriaBuilder().createQuery(ReviewConfig.class);
        criteria.select(criteria.from(ReviewConfigImpl.class));
        // toUnmodifiableMap throws on a duplicate or null id, and then the previous map stays in
        // place.
        reviewConfigs = em.createQuery(criteria).getResultList().stream()
                .map(ReviewConfigDTO::new)
                .collect(Collectors.toUnmodifiableMap(ReviewConfigDTO::getId, Function.identity()));
    }

    @Override
    public ReviewConfigDTO findReviewConfigById(Long reviewConfigId) {
        // The immutable map throws NullPointerException on get(null), so a null id is answered
        // with null before the lookup.
        return reviewConfigId == null ? null : reviewConfigs.get(reviewConfigId);
    }
}
