/*
 * Declares the hooks a customer migration handler implements. prepareAdjustments takes no
 * arguments, and the two batch steps each receive a sublist of customer ids plus a holder for a
 * MigrationResultContext. The post step runs after the bulk processAdjustments call, and every
 * hook returns a status for the extension manager to read.
 */
package io.lanrara.profile.core.service.migration.extension;

import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;

import java.util.List;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface CustomerMigrationServiceExtensionHandler extends ExtensionHandler {

	ExtensionResultStatusType prepareAdjustments();
	ExtensionResultStatusType processAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder);
	/**
	 * after using of processAdjustments (bulk)
	 */
	ExtensionResultStatusType processPostAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder);

}
