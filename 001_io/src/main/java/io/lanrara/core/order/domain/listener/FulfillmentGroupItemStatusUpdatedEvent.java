package io.lanrara.core.order.domain.listener;

import io.lanrara.core.order.domain.FulfillmentGroupItemStatus;

import org.springframework.context.ApplicationEvent;

public class FulfillmentGroupItemStatusUpdatedEvent extends ApplicationEvent {

    public FulfillmentGroupItemStatusUpdatedEvent(Object source) {
        super(source);
    }

    public FulfillmentGroupItemStatus getFulfillmentGroupItemStatus() {
        return (FulfillmentGroupItemStatus) source;
    }
}
