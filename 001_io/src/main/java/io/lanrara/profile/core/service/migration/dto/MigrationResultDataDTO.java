/*
 * Represents one migration entry: a key with its data and result strings. equals and hashCode use
 * only the key, which lets a list of these hold at most one entry per key.
 */
package io.lanrara.profile.core.service.migration.dto;

import java.io.Serializable;
import java.util.Objects;

public class MigrationResultDataDTO implements Serializable {

	protected String migrationKey;
	protected String migrationData;
	protected String migrationResult;

	MigrationResultDataDTO(String migrationKey, String migrationData, String migrationResult) {
		this.migrationKey = migrationKey;
		this.migrationData = migrationData;
		this.migrationResult = migrationResult;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) { return true; }
		if (!(o instanceof MigrationResultDataDTO)) {
			return false;
		}
		MigrationResultDataDTO that = (MigrationResultDataDTO) o;
		// Data and result never affect equality. If this entry's key is null, equals throws
		// NullPointerException here, because the key is dereferenced directly.
		return getMigrationKey().equals(that.getMigrationKey());
	}

	@Override
	public int hashCode() {
		// Hashes the key alone to stay consistent with equals.
		return Objects.hash(getMigrationKey());
	}

	public String getMigrationKey() {
		return migrationKey;
	}

	public String getMigrationData() {
		return migrationData;
	}

	public String getMigrationResult() {
		return migrationResult;
	}
}
