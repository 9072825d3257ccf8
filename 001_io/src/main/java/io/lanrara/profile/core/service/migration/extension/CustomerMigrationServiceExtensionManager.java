/*
 * Spring service that manages CustomerMigrationServiceExtensionHandler implementations, registered
 * under the bean name that those handlers reference in their registration annotation.
 */
package io.lanrara.profile.core.service.migration.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerMigrationServiceExtensionManager")
public class CustomerMigrationServiceExtensionManager extends ExtensionManager<CustomerMigrationServiceExtensionHandler> {

	public CustomerMigrationServiceExtensionManager() {
		// Passes the handler interface to the base manager as the type of handler it manages.
		super(CustomerMigrationServiceExtensionHandler.class);
	}

	@Override
	public boolean continueOnHandled() {
		return true;
	}
}
