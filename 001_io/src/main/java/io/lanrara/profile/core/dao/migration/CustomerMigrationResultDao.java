/*
 * Declares lookup by customer id, factory creation and saving of migration result entities; save
 * carries a flag that asks for an immediate flush.
 */
package io.lanrara.profile.core.dao.migration;

import io.lanrara.profile.core.domain.CustomerMigrationResult;
import io.lanrara.profile.core.domain.CustomerMigrationResultData;

public interface CustomerMigrationResultDao {

    public CustomerMigrationResult findCustomerMigrationResult(Long customerId);

    public CustomerMigrationResult createCustomerMigrationResult();

    public CustomerMigrationResultData createCustomerMigrationResultData();

    public void save(CustomerMigrationResult customerMigrationResult, boolean flush);
}
