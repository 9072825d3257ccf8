package io.lanrara.core.order.domain.listener;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.springframework.context.ApplicationEvent;

public class FulfillmentGroupItemPersistedEvent extends ApplicationEvent {

    public FulfillmentGroupItemPersistedEvent(Object source) {
        super(source);
    }

    public FulfillmentGroupItem getFulfillmentGroupItem() {
        return (FulfillmentGroupItem) source;
    }
}
