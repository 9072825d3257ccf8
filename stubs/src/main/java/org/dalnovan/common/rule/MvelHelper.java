// Stand-in for the commerce platform's rule parameter helper (org.dalnovan), written from its callers.
package org.dalnovan.common.rule;

import java.util.HashMap;
import java.util.Map;

import org.dalnovan.common.time.SystemTime;
import org.dalnovan.common.web.BroadleafRequestContext;

public class MvelHelper {

    /** The values every rule may read: the current time and, within a request, the request. */
    public static Map<String, Object> buildMvelParameters() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("time", SystemTime.asDate());
        parameters.put("request", BroadleafRequestContext.getBroadleafRequestContext().getRequest());
        return parameters;
    }
}
