// Stand-in for the commerce platform's customer entity (org.dalnovan), written from its callers.
package org.dalnovan.profile.core.domain;

import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirmImpl;
import io.lanrara.profile.core.domain.AccumulatedOrderImpl;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@Entity
@Table(name = "CUSTOMER")
public class CustomerImpl implements Customer {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_ID")
    protected Long id;

    @Column(unique = true)
    protected String username;

    protected String password;

    protected String firstName;

    protected String lastName;

    protected String emailAddress;

    protected String phoneNumber;

    protected String gender;

    protected String birthDay;

    protected String customerRank;

    protected Long siteDiscriminator;

    protected LocalDateTime createdAt;

    protected Boolean discountable = true;

    protected boolean registered;

    protected boolean active = true;

    @Transient
    protected boolean anonymous;

    @Transient
    protected boolean loggedIn;

    @OneToMany(mappedBy = "customer", targetEntity = CustomerAttributeImpl.class, cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @MapKey(name = "name")
    protected Map<String, CustomerAttribute> customerAttributes = new HashMap<>();

    protected String accumulatedOrderVersionCode;

    protected LocalDateTime lastAggregatedAt;

    protected BigDecimal accumulatedOrderTotal;

    protected Integer accumulatedOrderCount;

    protected Integer accumulatedOrderItemCount;

    protected BigDecimal accumulatedOrderConfirmTotal;

    protected Integer accumulatedOrderConfirmCount;

    protected Integer accumulatedOrderConfirmItemCount;

    @OneToMany(mappedBy = "customer", targetEntity = AccumulatedOrderImpl.class, cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @MapKey(name = "accumulatedPeriodType")
    protected Map<String, AccumulatedOrder> accumulatedOrders = new HashMap<>();

    @OneToMany(mappedBy = "customer", targetEntity = AccumulatedOrderConfirmImpl.class, cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @MapKey(name = "accumulatedPeriodType")
    protected Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms = new HashMap<>();

    @PrePersist
    protected void prePersist() {
        if (createdAt == null) {
            createdAt = LocalDateTime.now();
        }
    }

    @Override
    public String getFullName() {
        return StringUtils.trimToNull(StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName));
    }

    /** Appends to the ranks already held, comma-separated. */
    @Override
    public void addCustomerRank(String rank) {
        customerRank = StringUtils.isEmpty(customerRank) ? rank : customerRank + "," + rank;
    }

    @Override
    public void setCustomerAttribute(String name, String value) {
        CustomerAttributeImpl attribute = (CustomerAttributeImpl) customerAttributes.computeIfAbsent(name, k -> {
            CustomerAttributeImpl added = new CustomerAttributeImpl();
            added.setName(k);
            added.setCustomer(this);
            return added;
        });
        attribute.setValue(value);
    }

    @Override
    public boolean isActiveUser() {
        return registered && active;
    }

    @Override
    public boolean isNullCustomer() {
        return id == null;
    }
}
