// Stand-in for the commerce platform's customer notification type (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class CustomerNotificationType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, CustomerNotificationType> TYPES = new LinkedHashMap<>();

    public static final CustomerNotificationType UPCOMING_BIRTHDAY = new CustomerNotificationType("UPCOMING_BIRTHDAY", "Upcoming birthday");

    public static CustomerNotificationType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public CustomerNotificationType(String type, String friendlyType) {
        this.type = type;
        this.friendlyType = friendlyType;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomerNotificationType && Objects.equals(type, ((CustomerNotificationType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
