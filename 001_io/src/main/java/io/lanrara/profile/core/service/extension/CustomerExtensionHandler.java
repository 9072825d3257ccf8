/*
 * Hooks that customer extension handlers may implement, run through CustomerExtensionManager. Both
 * hooks default to NOT_HANDLED, so a handler overrides only the hooks it needs, and the others
 * report that they did nothing.
 */
package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerExtensionHandler extends ExtensionHandler {

    /**
     * 회원 가입 후 처리
     */
    default ExtensionResultStatusType postEnhancedCustomerRegisterProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * 누적 주문 계산
     */
    default ExtensionResultStatusType calculateAccumulatedOrder(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
