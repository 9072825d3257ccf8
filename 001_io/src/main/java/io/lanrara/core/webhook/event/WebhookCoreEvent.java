package io.lanrara.core.webhook.event;

import io.lanrara.core.webhook.type.WebhookEndpointType;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.springframework.context.ApplicationEvent;

/**
 * An event of the shop for the webhook endpoints of its type; raise() publishes it to the listeners.
 */
public class WebhookCoreEvent extends ApplicationEvent {

    protected final WebhookEndpointType endpointType;

    protected WebhookCoreEvent(WebhookEndpointType endpointType, Object source) {
        super(source);
        this.endpointType = endpointType;
    }

    public static WebhookCoreEvent event(WebhookEndpointType endpointType, Object source) {
        return new WebhookCoreEvent(endpointType, source);
    }

    public WebhookEndpointType getEndpointType() {
        return endpointType;
    }

    public void raise() {
        ApplicationContextHolder.getApplicationContext().publishEvent(this);
    }
}
