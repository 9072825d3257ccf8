/*
 * Interface of the per-customer parent entity: one customer id owning a list of result entries,
 * each recording one migration key's data and outcome.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.Historical;

import java.util.List;

/**
 * @Description : 회원 마이그레이션을 수행한 후 결과를 저장하는 엔티티
 */
public interface CustomerMigrationResult extends Historical {

    public Long getCustomerId();

    public void setCustomerId(Long customerId);

    public List<CustomerMigrationResultData> getCustomerMigrationResultData();

    public void setCustomerMigrationResultData(List<CustomerMigrationResultData> customerMigrationResultData);
}
