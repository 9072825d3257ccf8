/*
 * Declares a historical log entry that points back to its OrderSync record.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.Historical;

public interface OrderSyncLog extends Historical {

    OrderSync getOrderSync();

    void setOrderSync(OrderSync orderSync);

}
