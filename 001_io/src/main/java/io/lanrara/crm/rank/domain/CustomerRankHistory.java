/*
 * Entity recording one grant of a rank to a customer, with the reward rows for that grant kept as
 * children. grantCustomerRankUsingConfiguredPeriod fills these rows in, and getCachedCustomerRank
 * reads their periods to find the rank in force now.
 */
package io.lanrara.crm.rank.domain;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * 고객에게 부여된 등급과 그 유효 기간(startAt 부터 endAt 전까지, endAt 이 없으면 무기한).
 */
@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_RANK_HISTORY")
public class CustomerRankHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IDENTITY ids are assigned by the database when the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_RANK_HISTORY_ID")
    protected Long id;

    /**
     * Both this link and the rank link below are required (optional = false).
     */
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @ManyToOne(targetEntity = CustomerRankImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_RANK_ID")
    protected CustomerRank customerRank;

    /**
     * getCachedCustomerRank treats this bound as inclusive and endAt as exclusive.
     */
    protected LocalDateTime startAt;

    protected LocalDateTime endAt;

    /**
     * Cascade ALL persists and removes the reward rows together with their history through the
     * entity manager. Bulk JPQL deletes bypass this cascade, which is why the service deletes the
     * reward rows first.
     */
    @OneToMany(mappedBy = "customerRankHistory", cascade = CascadeType.ALL)
    protected List<CustomerRankRewardHistory> customerRankRewardHistories = new ArrayList<>();

    /**
     * 등급 혜택이 지급되는 때: 등급이 유효해지는 startAt.
     */
    public LocalDateTime getAvailableAt() {
        return startAt;
    }
}
