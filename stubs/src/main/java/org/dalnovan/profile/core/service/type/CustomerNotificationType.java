// Stand-in for the commerce platform's customer notification type (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

public class CustomerNotificationType extends EnumType<CustomerNotificationType> {

    private static final long serialVersionUID = 1L;

    public static final CustomerNotificationType UPCOMING_BIRTHDAY = new CustomerNotificationType("UPCOMING_BIRTHDAY", "Upcoming birthday");

    public CustomerNotificationType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
