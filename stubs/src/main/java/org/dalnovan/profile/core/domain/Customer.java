// Stand-in for the commerce platform's customer (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.User;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * A shop customer. Anonymous and logged-in are states of the current session, not columns; a customer is
 * an active user once registered and not deactivated.
 */
public interface Customer extends User, Serializable {

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getFullName();

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    String getGender();

    void setGender(String gender);

    String getBirthDay();

    void setBirthDay(String birthDay);

    String getCustomerRank();

    void addCustomerRank(String customerRank);

    Long getSiteDiscriminator();

    LocalDateTime getCreatedAt();

    Boolean getDiscountable();

    boolean isAnonymous();

    void setAnonymous(boolean anonymous);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    void setRegistered(boolean registered);

    boolean isActive();

    void setActive(boolean active);

    boolean isActiveUser();

    boolean isNullCustomer();

    Map<String, CustomerAttribute> getCustomerAttributes();

    /** Sets the value of the named attribute, adding the attribute when the customer has none of that name. */
    void setCustomerAttribute(String name, String value);

    String getAccumulatedOrderVersionCode();

    void setAccumulatedOrderVersionCode(String accumulatedOrderVersionCode);

    LocalDateTime getLastAggregatedAt();

    void setLastAggregatedAt(LocalDateTime lastAggregatedAt);

    BigDecimal getAccumulatedOrderTotal();

    void setAccumulatedOrderTotal(BigDecimal accumulatedOrderTotal);

    void setAccumulatedOrderCount(Integer accumulatedOrderCount);

    void setAccumulatedOrderItemCount(Integer accumulatedOrderItemCount);

    BigDecimal getAccumulatedOrderConfirmTotal();

    void setAccumulatedOrderConfirmTotal(BigDecimal accumulatedOrderConfirmTotal);

    void setAccumulatedOrderConfirmCount(Integer accumulatedOrderConfirmCount);

    void setAccumulatedOrderConfirmItemCount(Integer accumulatedOrderConfirmItemCount);

    Map<String, AccumulatedOrder> getAccumulatedOrders();

    void setAccumulatedOrders(Map<String, AccumulatedOrder> accumulatedOrders);

    Map<String, AccumulatedOrderConfirm> getAccumulatedOrderConfirms();

    void setAccumulatedOrderConfirms(Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms);
}
