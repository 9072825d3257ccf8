package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * A reserved message template, found by the code of the event that sends it; its type is the template
 * alias.
 */
public class NotificationTemplateType extends EnumType<NotificationTemplateType> {

    public NotificationTemplateType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
