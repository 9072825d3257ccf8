/*
 * Spring bean rcmInquiryFormServiceExtensionManager. It manages the handlers by passing their
 * interface type to the base ExtensionManager.
 */
package io.lanrara.crm.inquiry.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmInquiryFormServiceExtensionManager")
public class InquiryFormServiceExtensionManager extends ExtensionManager<InquiryFormServiceExtensionHandler> {

    public InquiryFormServiceExtensionManager() {
        super(InquiryFormServiceExtensionHandler.class);
    }
}
