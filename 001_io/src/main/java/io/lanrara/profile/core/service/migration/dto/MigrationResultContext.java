/*
 * Groups migration outcomes by customer id. Each addResult call finds or creates that customer's
 * MigrationResultDTO and records a keyed entry in it, so getResults holds one DTO per customer
 * with all of that customer's keys.
 */
package io.lanrara.profile.core.service.migration.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class MigrationResultContext implements Serializable {

	protected Map<Long, MigrationResultDTO> results = new HashMap<>();

	public boolean isEmpty() {
		return MapUtils.isEmpty(results);
	}

	public void addResult(Long customerId, String migrationKey, String migrationData, String migrationResult) {
		if (results.containsKey(customerId)) {
			results.get(customerId).addResult(migrationKey, migrationData, migrationResult);
		} else {
			// addResult on the DTO returns the same DTO, so a new customer's DTO is built, filled
			// and stored in one expression.
			results.put(customerId, new MigrationResultDTO(customerId)
					.addResult(migrationKey, migrationData, migrationResult));
		}
	}

	public Map<Long, MigrationResultDTO> getResults() {
		return results;
	}
}
