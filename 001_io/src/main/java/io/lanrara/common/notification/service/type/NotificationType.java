/*
 * Constants for the two message channels, email and SMS; each pairs a type code, equal to its
 * field name, with a display name.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The channel of a message.
 */
public class NotificationType extends EnumType<NotificationType> {

    public static final NotificationType EMAIL = new NotificationType("EMAIL", "이메일");
    public static final NotificationType SMS = new NotificationType("SMS", "문자 메시지");

    public NotificationType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
