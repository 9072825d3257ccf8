// Stand-in for the commerce platform's clock (org.dalnovan), written from its callers.
package org.dalnovan.common.time;

import java.util.Date;

public class SystemTime {

    public static Date asDate() {
        return new Date();
    }
}
