/*
 * Runs the full migration over every registered customer in batches.
 */
package io.lanrara.profile.core.service.migration;

public interface CustomerMigrationService {

    public void adjustAllRegisteredCustomers();
}
