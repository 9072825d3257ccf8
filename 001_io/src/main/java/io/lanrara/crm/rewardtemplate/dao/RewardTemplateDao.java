package io.lanrara.crm.rewardtemplate.dao;

import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardTemplateDao {

    RewardTemplate findRewardTemplateById(Long id);

    RewardTemplate findRewardTemplateByAlias(String alias);

    /**
     * The templates of the type, with the alias when one is given.
     */
    List<RewardTemplate> getRegisteredRewardTemplates(RewardTemplateType type, String alias);

    RewardTemplate save(RewardTemplate template, boolean flush);

    RewardTemplateHistory save(RewardTemplateHistory history, boolean flush);

    Long getCountRewardTemplateHistories(Customer customer);

    /**
     * The customer's histories, newest first: below lastId when given, else page by page (1-based) when
     * a page is given; all when pageSize is null.
     */
    List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, Integer page, Integer pageSize, Long lastId);
}
