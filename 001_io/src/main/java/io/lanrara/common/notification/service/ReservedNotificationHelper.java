/*
 * Lets static code send template emails. Spring injects the notify service into a static field
 * through the setter. The static send method then builds a MessageDTO from the customer's
 * properties and passes it on.
 */
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.notification.service.type.NotificationType;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Component;

/**
 * Sends the reserved template messages from code that is not a bean.
 */
@Component("rcmReservedNotificationHelper")
public class ReservedNotificationHelper {

    /**
     * Shared by all callers. It stays null until that setter runs, so sending earlier throws a
     * NullPointerException.
     */
    protected static NotifyService notifyService;

    @Resource(name = "rcmNotifyService")
    public void setNotifyService(NotifyService service) {
        notifyService = service;
    }

    /**
     * Emails the template to the customer (its fullName and emailAddress) with the given model.
     */
    public static void sendToCustomer(NotificationTemplateType templateType, Object customer, Long siteDiscriminator,
                                      Map<String, Object> model) {
        BeanWrapperImpl recipient = new BeanWrapperImpl(customer);
        MessageDTO message = new MessageDTO(NotificationType.EMAIL, siteDiscriminator)
                .withRecipient(NotificationType.EMAIL, property(recipient, "fullName"), property(recipient, "emailAddress"))
                .withTemplateAlias(templateType.getType());
        if (model != null) {
            model.forEach(message::addModelMap);
        }
        notifyService.notify(message);
    }

    private static String property(BeanWrapperImpl bean, String name) {
        // Reads a property by name through a bean wrapper, so any customer type works. A missing
        // property or a null value gives null; any other value gives its toString.
        return bean.isReadableProperty(name) ? Objects.toString(bean.getPropertyValue(name), null) : null;
    }
}
