/*
 * Records migration outcomes from one batch's result context into per-customer storage.
 */
package io.lanrara.profile.core.service.migration;

import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;

public interface CustomerMigrationResultService {

    public void logResult(MigrationResultContext result);
}
