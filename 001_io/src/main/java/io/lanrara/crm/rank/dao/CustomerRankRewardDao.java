/*
 * Finds every rank history row of one customer for one rank.
 */
package io.lanrara.crm.rank.dao;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerRankRewardDao {

    /**
     * Returns every match, since one customer may hold the same rank over several periods.
     */
    List<CustomerRankHistory> getCustomerRankHistories(Customer customer, CustomerRank customerRank);
}
