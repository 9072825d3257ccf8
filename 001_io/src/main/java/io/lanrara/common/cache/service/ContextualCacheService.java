package io.lanrara.common.cache.service;

/**
 * A service whose cached values are kept per context.
 */
public interface ContextualCacheService {
}
