package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;

public interface CustomerNotificationExtensionHandler extends ExtensionHandler {

    /**
     * 고객 알림 발송 후 처리. 알림 대상 고객은 erh 의 contextMap "customer".
     */
    ExtensionResultStatusType postCustomerNotify(CustomerNotificationType customerNotificationType, ExtensionResultHolder<Customer> erh);
}
