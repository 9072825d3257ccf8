package io.lanrara.core.order.domain.listener;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.springframework.context.ApplicationEvent;

public class FulfillmentGroupItemRemovedEvent extends ApplicationEvent {

    public FulfillmentGroupItemRemovedEvent(Object source) {
        super(source);
    }

    public FulfillmentGroupItem getFulfillmentGroupItem() {
        return (FulfillmentGroupItem) source;
    }
}
