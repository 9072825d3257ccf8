/*
 * JPA mapping of one result entry to T_CUSTOMER_MIGRATION_RESULT_DATA. It is the owning side of
 * the link to its parent: the RESULT_ID foreign key is written from the customerMigrationResult
 * field, which the parent's collection names in mappedBy. Ids come from the platform IdGenerator
 * under the name CustomerMigrationResultData.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_MIGRATION_RESULT_DATA")
public class CustomerMigrationResultDataImpl implements CustomerMigrationResultData {

    /**
     * The service never sets this; the IdGenerator annotation names the sequence and the DATA_ID
     * column.
     */
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerMigrationResultData", columnName = "DATA_ID")
    protected Long id;

    /**
     * Must be set before saving, as the service does, or the RESULT_ID column is written with no
     * parent; the field name is the mappedBy target in CustomerMigrationResultImpl.
     */
    @ManyToOne(targetEntity = CustomerMigrationResultImpl.class)
    @JoinColumn(name = "RESULT_ID")
    @IndexField
    @Description(name = "CustomerMigrationResult", comment = "매핑된 CustomerMigrationResult ID")
    protected CustomerMigrationResult customerMigrationResult;

    /**
     * The service compares this with StringUtils.equals to decide between updating this entry and
     * adding a new one.
     */
    @Column(name = "MIGRATION_KEY")
    @Description(name = "Key", comment = "이 데이터가 생성된 마이그레이션 서비스")
    protected String migrationKey;

    /**
     * Request and result texts are limited to 1000 characters by their column definitions.
     */
    @Column(name = "MIGRATION_DATA", length = 1000)
    @Description(name = "Key", comment = "마이그레이션 요청 데이터")
    protected String migrationData;

    @Column(name = "MIGRATION_RESULT", length = 1000)
    @Description(name = "Key", comment = "마이그레이션 결과")
    protected String migrationResult;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public CustomerMigrationResult getCustomerMigrationResult() {
        return customerMigrationResult;
    }

    @Override
    public String getMigrationKey() {
        return migrationKey;
    }

    @Override
    public String getMigrationData() {
        return migrationData;
    }

    @Override
    public String getMigrationResult() {
        return migrationResult;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomerMigrationResult(final CustomerMigrationResult customerMigrationResult) {
        this.customerMigrationResult = customerMigrationResult;
    }

    @Override
    public void setMigrationKey(final String migrationKey) {
        this.migrationKey = migrationKey;
    }

    @Override
    public void setMigrationData(final String migrationData) {
        this.migrationData = migrationData;
    }

    @Override
    public void setMigrationResult(final String migrationResult) {
        this.migrationResult = migrationResult;
    }
}
