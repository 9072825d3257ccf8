/*
 * Holds the keyed migration entries for one customer. Entries are equal by key alone, so adding a
 * key that is already present replaces the old entry instead of duplicating it.
 */
package io.lanrara.profile.core.service.migration.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MigrationResultDTO implements Serializable {

	protected Long customerId;
	protected List<MigrationResultDataDTO> data = new ArrayList<>();

	MigrationResultDTO(Long customerId) {
		this.customerId = customerId;
	}

	MigrationResultDTO addResult(String migrationKey, String migrationData, String migrationResult) {
		MigrationResultDataDTO dto = new MigrationResultDataDTO(migrationKey, migrationData, migrationResult);
		// contains and remove match on the key only. The new entry is appended at the end, so a
		// re-added key moves to the last position.
		if (data.contains(dto)) {
			data.remove(dto);
		}
		data.add(dto);

		return this;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public List<MigrationResultDataDTO> getData() {
		return data;
	}
}
