/*
 * Declares accessors linking a workflow name and entity id to a sync flag and its log entries,
 * adding site-aware and soft-delete contracts.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SiteAware;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.util.List;

public interface OrderSync extends EssentialEntity, SiteAware, SoftDelete {

    String getWorkflowName();

    void setWorkflowName(String workflowName);

    Long getEntityId();

    void setEntityId(Long entityId);

    /**
     * Boxed Boolean, so the flag can also be null.
     */
    Boolean getSync();

    void setSync(Boolean sync);

    List<OrderSyncLog> getOrderSyncLogs();

    void setOrderSyncLogs(List<OrderSyncLog> orderSyncLogs);

}
