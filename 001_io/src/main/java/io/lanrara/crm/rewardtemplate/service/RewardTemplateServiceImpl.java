/*
 * Thin service over RewardTemplateDao that reads and saves templates and reads a customer's
 * template histories. Most calls pass straight to the DAO. Only save and the attribute read run in
 * transactions of their own, and the attribute read returns a copy apart from the entity.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.dao.RewardTemplateDao;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardTemplateService")
public class RewardTemplateServiceImpl implements RewardTemplateService {

    @Resource(name = "rcmRewardTemplateDao")
    protected RewardTemplateDao rewardTemplateDao;

    @Override
    public RewardTemplate findRewardTemplateByAlias(String alias) {
        return rewardTemplateDao.findRewardTemplateByAlias(alias);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public RewardTemplate save(RewardTemplate template, boolean flush) {
        return rewardTemplateDao.save(template, flush);
    }

    @Override
    public Integer getCountRewardTemplateHistories(Customer customer) {
        // Narrows the DAO's count to an Integer with intValue.
        return rewardTemplateDao.getCountRewardTemplateHistories(customer).intValue();
    }

    @Override
    public List<RewardTemplateHistory> getRewardTemplateHistories(Customer customer, Integer page, Integer pageSize, Long lastId) {
        return rewardTemplateDao.getRewardTemplateHistories(customer, page, pageSize, lastId);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public Map<String, String> getRewardTemplateAttributes(Long rewardTemplateId) {
        RewardTemplate template = rewardTemplateDao.findRewardTemplateById(rewardTemplateId);
        return template == null ? new HashMap<>() : new HashMap<>(template.getAttributes());
    }
}
