package io.lanrara.core.price.service.extension;

import java.util.HashMap;

import javax.servlet.ServletRequest;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface DynamicPriceFilterExtensionHandler extends ExtensionHandler {

    /**
     * A handler that handles the call with a TRUE result skips dynamic pricing for the request.
     */
    ExtensionResultStatusType checkSkippingDynamicPriceProcess(ServletRequest request, ExtensionResultHolder<Boolean> erh);

    ExtensionResultStatusType overridePricingConsiderationParameters(ExtensionResultHolder<HashMap<String, Object>> erh);
}
