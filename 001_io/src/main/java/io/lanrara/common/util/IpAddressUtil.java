/*
 * Reads addresses: a request's client address, preferring the forwarding header, and this server's
 * hardware address as dash-joined hex bytes.
 */
package io.lanrara.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class IpAddressUtil {

    /**
     * The first address of X-Forwarded-For, or else the remote address.
     */
    public static String getClientIp(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwarded)) {
            // The header lists the client first, then each proxy; only the text before the first
            // comma is kept, so "a, b" gives "a".
            return StringUtils.trim(StringUtils.substringBefore(forwarded, ","));
        }
        return request.getRemoteAddr();
    }

    /**
     * The hardware address of this server's network interface (such as 00-1A-2B-3C-4D-5E), or null.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface network = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
            byte[] mac = network == null ? null : network.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                // %02X prints a byte's unsigned value as two capital digits, so -1 gives FF; every
                // byte but the last is followed by a dash.
                sb.append(String.format("%02X%s", mac[i], i < mac.length - 1 ? "-" : ""));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
