package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;

import java.util.List;
import java.util.Map;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardTemplateService {

    RewardTemplate findRewardTemplateByAlias(String alias);

    RewardTemplate save(RewardTemplate template, boolean flush);

    Integer getCountRewardTemplateHistories(Customer customer);

    /**
     * The customer's histories, newest first: below lastId when given, else the 1-based page; all when
     * pageSize is null.
     */
    List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, Integer page, Integer pageSize, Long lastId);

    Map<String, String> getRewardTemplateAttributes(Long rewardTemplateId);
}
