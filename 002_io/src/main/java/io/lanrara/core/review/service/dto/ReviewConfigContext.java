/*
 * Refreshes the review configuration cache once the Spring application reports it is ready, and
 * lets subclasses and same-package code look up a configuration by id. Both paths go through one
 * cache service bean. That bean is fetched by name from a static context holder on first use and
 * then kept in a static field shared by every instance.
 */
package io.lanrara.core.review.service.dto;

import io.lanrara.core.review.dto.ReviewConfigDTO;
import io.lanrara.core.review.service.ReviewCacheService;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class ReviewConfigContext implements ApplicationListener<ApplicationReadyEvent> {

    private static ReviewCacheService reviewCacheService;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        cachingReviewConfigs();
    }

    protected ReviewConfigDTO getReviewConfig(Long reviewConfigId) {
        return getReviewCacheService().findReviewConfigById(reviewConfigId);
    }

    private void cachingReviewConfigs() {
        getReviewCacheService().refreshReviewConfigs();
    }

    // Lazily looks up the cache service bean from the application context
    private ReviewCacheService getReviewCacheService() {
        if (reviewCacheService == null) {
            ApplicationContext context = ApplicationContextHolder.getApplicationContext();
            // The bean is looked up by name and cast, so a bean of another type under this name
            // throws ClassCastException here.
            reviewCacheService = (ReviewCacheService) context.getBean("rcmReviewCacheService");
        }
        return reviewCacheService;
    }
}
