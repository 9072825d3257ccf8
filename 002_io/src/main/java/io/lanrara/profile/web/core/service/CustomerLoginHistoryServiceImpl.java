/*
 * Writes one CustomerLoginHistory row per call, inside a transaction on rcmTransactionManager
 * (declared in ShopApplication), through the container-managed EntityManager.
 */
package io.lanrara.profile.web.core.service;

import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.domain.CustomerLoginHistory;

import java.time.LocalDateTime;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerLoginHistoryService")
public class CustomerLoginHistoryServiceImpl implements CustomerLoginHistoryService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public void traceLoginHistory(Customer customer, String macAddress, String ipAddress, DeviceType deviceType) {
        CustomerLoginHistory history = new CustomerLoginHistory();
        // A null customer throws a NullPointerException here, before anything is persisted.
        history.setCustomerId(customer.getId());
        history.setMacAddress(macAddress);
        history.setIpAddress(ipAddress);
        // A null device type is stored as null; otherwise only its type code string is kept.
        history.setDeviceType(deviceType == null ? null : deviceType.getType());
        // The login time is the server clock in its default time zone at the moment of the call.
        // persist queues the insert, which is written when the transaction flushes or commits.
        history.setLoginAt(LocalDateTime.now());
        em.persist(history);
    }
}
