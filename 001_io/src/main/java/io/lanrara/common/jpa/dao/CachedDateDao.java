package io.lanrara.common.jpa.dao;

import java.time.Duration;
import java.time.LocalDateTime;

/**
 * A DAO that uses one "now" for a while (its date resolution), so cacheable queries that bind the
 * current date get the same parameter and their cached results are reused.
 */
public interface CachedDateDao {

    Long getCurrentDateResolutionNano();

    LocalDateTime getCachedDate();

    void setCachedDate(LocalDateTime cachedDate);

    /**
     * The cached date while it is younger than the resolution; otherwise now, which becomes the cached
     * date.
     */
    default LocalDateTime getCurrentDateAfterFactoringInDateResolution() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime cached = getCachedDate();
        if (cached == null || Duration.between(cached, now).toNanos() > getCurrentDateResolutionNano()) {
            setCachedDate(now);
            return now;
        }
        return cached;
    }
}
