/*
 * Reads two request headers: the Referer, cut down to its path, and the User-Agent, to pick the
 * device type.
 */
package io.lanrara.common.util;

import io.lanrara.common.util.type.DeviceType;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class RequestUtil {

    /**
     * The path of the Referer header (such as /account/customer/confirm), or null.
     */
    public static String getRefererUrl(HttpServletRequest request) {
        String referer = request.getHeader("Referer");
        if (StringUtils.isBlank(referer)) {
            return null;
        }
        try {
            // Host and query are dropped; text that URI.create cannot parse gives null.
            return URI.create(referer.trim()).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static DeviceType getCurrentDeviceType(HttpServletRequest request) {
        String userAgent = StringUtils.defaultString(request.getHeader("User-Agent"));
        // A missing agent becomes empty text and so PC; any of these markers, tablets included,
        // gives MOBILE.
        return StringUtils.containsAny(userAgent, "Mobi", "Android", "iPhone", "iPad") ? DeviceType.MOBILE : DeviceType.PC;
    }
}
