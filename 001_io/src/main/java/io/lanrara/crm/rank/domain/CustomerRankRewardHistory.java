/*
 * Child entity of a rank history, one row per reward handed out for that grant. It stores the
 * reward id and a result text in a large-object column.
 */
package io.lanrara.crm.rank.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 등급 이력에 대해 큐에 넣은 혜택 하나: 혜택 id 와 큐 컨텍스트(JSON).
 */
@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_RANK_REWARD_HISTORY")
public class CustomerRankRewardHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_RANK_REWARD_HISTORY_ID")
    protected Long id;

    /**
     * Owning side of the history's reward list. createCustomerRankRewardHistory sets it but does
     * not add the row to the parent's list.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "CUSTOMER_RANK_HISTORY_ID")
    protected CustomerRankHistory customerRankHistory;

    /**
     * Stored as a plain id rather than a relation, so no foreign key to the reward is mapped.
     */
    protected Long rewardId;

    @Lob
    protected String result;
}
