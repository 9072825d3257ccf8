/*
 * JPA mapping of the per-customer result to T_CUSTOMER_MIGRATION_RESULT, owning a cascaded list of
 * entries, so saving this one entity also writes its entries.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_MIGRATION_RESULT")
public class CustomerMigrationResultImpl implements CustomerMigrationResult {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerMigrationResult", columnName = "RESULT_ID")
    protected Long id;

    /**
     * Indexed lookup column; the DAO's criteria query filters on this field by name.
     */
    @Column(name = "CUSTOMER_ID")
    @IndexField
    protected Long customerId;

    /**
     * Cascade ALL makes saving the parent persist new entries; orphanRemoval deletes an entry's
     * row once it is removed from this list; batch size 50 loads the entry lists of up to 50
     * parents in one query when they are first accessed.
     */
    @OneToMany(targetEntity = CustomerMigrationResultDataImpl.class, mappedBy = "customerMigrationResult", orphanRemoval = true, cascade = {
            CascadeType.ALL })
    @BatchSize(size = 50)
    protected List<CustomerMigrationResultData> customerMigrationResultData = new ArrayList<CustomerMigrationResultData>(10);

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Long getCustomerId() {
        return customerId;
    }

    /**
     * Returns the live list, so callers such as the result service add entries to it directly.
     */
    @Override
    public List<CustomerMigrationResultData> getCustomerMigrationResultData() {
        return customerMigrationResultData;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Override
    public void setCustomerMigrationResultData(List<CustomerMigrationResultData> customerMigrationResultData) {
        this.customerMigrationResultData = customerMigrationResultData;
    }
}
