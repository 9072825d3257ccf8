/*
 * Contract for recording a single customer sign-in with its MAC and IP addresses and its device
 * type.
 */
package io.lanrara.profile.web.core.service;

import io.lanrara.common.util.type.DeviceType;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerLoginHistoryService {

    void traceLoginHistory(Customer customer, String macAddress, String ipAddress, DeviceType deviceType);
}
