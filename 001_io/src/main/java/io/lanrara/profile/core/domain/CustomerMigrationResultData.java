/*
 * Interface of one result entry: a back-reference to its parent result, plus a migration key, the
 * request data and the result text. The result service updates an existing entry with the same key
 * instead of adding a second one.
 */
package io.lanrara.profile.core.domain;

import java.io.Serializable;

/**
 * @Description : 회원 마이그레이션을 수행한 후 결과를 저장하는 별도 엔티티 상세 데이터 관리
 */
public interface CustomerMigrationResultData extends Serializable {

    public Long getId();

    public void setId(Long id);

    public CustomerMigrationResult getCustomerMigrationResult();

    public void setCustomerMigrationResult(CustomerMigrationResult customerMigrationResult);

    public String getMigrationKey();

    public void setMigrationKey(String migrationKey);

    public String getMigrationData();

    public void setMigrationData(String migrationData);

    public String getMigrationResult();

    public void setMigrationResult(String migrationResult);
}
