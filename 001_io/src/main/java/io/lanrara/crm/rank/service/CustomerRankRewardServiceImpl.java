/*
 * Turns a customer's rank history entry into queued rewards. rewardCustomerRank first collects the
 * reward ids already recorded on this customer's earlier histories for the same rank. It then
 * builds queue contexts from the rank's reward links, skipping non-repeatable rewards whose id is
 * in that set. Each context is queued, recorded as a reward history on the entry, and the entry is
 * saved once. A rank-change template event is raised at the end even when nothing was queued.
 * getRankAliasGroupPostfix separately derives a date-based postfix from the rank's repeat period.
 */
package io.lanrara.crm.rank.service;

import io.lanrara.common.util.StringUtil;
import io.lanrara.common.util.type.RepeatPeriodType;
import io.lanrara.crm.rank.dao.CustomerRankRewardDao;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardXref;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.RewardQueueService;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerRankRewardService")
public class CustomerRankRewardServiceImpl implements CustomerRankRewardService {

    @Resource(name = "rcmCustomerRankRewardDao")
    protected CustomerRankRewardDao customerRankRewardDao;

    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    /**
     * Create reward from customer reached rank
     *
     * @param history rank history of the customer
     */
    @Transactional("rcmTransactionManager")
    @Override
    public void rewardCustomerRank(final CustomerRankHistory history) {
        Customer customer = history.getCustomer();
        CustomerRank customerRank = history.getCustomerRank();

        // Load the ids of rewards already given for this rank at once.
        List<Long> givenRewardIds = getGivenRewardIds(customer, customerRank);

        // Each createRewardQueueContext call receives this list and its return value replaces it,
        // so contexts are never added here directly.
        List<RewardQueueContext> contexts = new ArrayList<>();
        // Build queue contexts for each rank reward, skipping non-repeatable rewards already given
        String alias = customerRank.getAlias();
        if (CollectionUtils.isNotEmpty(customerRank.getCustomerRankRewardXrefs())) {
            for (CustomerRankRewardXref xref : customerRank.getCustomerRankRewardXrefs()) {
                // Repeatable rewards are queued again even if given before; a non-repeatable
                // reward is skipped once any stored history holds its id.
                if (!xref.isRepeatable() && givenRewardIds.contains(xref.getReward().getId())) {
                    continue;
                }
                // Scheduling and availability both start at the history's availableAt, and the
                // link derives the end of availability from that same start.
                LocalDateTime scheduleDate = history.getAvailableAt();
                LocalDateTime availableAt = scheduleDate;
                LocalDateTime availableUntil = xref.getLimitedAvailableUntil(scheduleDate);
                // StringUtils.defaultString falls back only on null, so an empty message on the
                // link is kept as empty rather than replaced by the reward's own message.
                String marketingMessage = StringUtils.defaultString(xref.getMarketingMessage(), xref.getReward().getMarketingMessage());
                Reward reward = xref.getReward();
                // The source is recorded as the CustomerRank class name plus the rank id, which
                // must be non-null because toString is called on it.
                contexts = RewardQueueContext.createRewardQueueContext(contexts, scheduleDate, alias, reward, availableAt, availableUntil, marketingMessage,
                        xref.getQuantity(), CustomerRank.class.getName(), customerRank.getId().toString(), true);
            }
        }

        // Finally create reward Queue
        if (CollectionUtils.isNotEmpty(contexts)) {
            for (RewardQueueContext context : contexts) {
                rewardQueueService.addQueue(customer, RewardDerivedType.CUSTOMER_RANK, context);
                // One reward history per queued context, carrying the reward id and the context
                // serialized as JSON; these rows are what getGivenRewardIds reads on later calls.
                CustomerRankRewardHistory customerRankRewardHistory = customerRankService.createCustomerRankRewardHistory(history);
                customerRankRewardHistory.setRewardId(context.getRewardId());
                customerRankRewardHistory.setResult(StringUtil.toJson(context));
                history.getCustomerRankRewardHistories().add(customerRankRewardHistory);
            }
            // Saved once after the loop, and only when at least one context was queued.
            customerRankService.save(history);
        }

        // Raise internal event for the rank change
        RewardTemplateEvent.customerRankChanged(customer, customerRank).raise();
    }

    /**
     * Starts from today's ISO date (yyyy-MM-dd) in the system default zone. A null repeat period
     * is treated as MONTHLY. MONTHLY and PER_MONTHS cut it to yyyy-MM, YEARLY to yyyy, while
     * PER_DAYS and any other type keep the full date.
     */
    protected String getRankAliasGroupPostfix(Customer customer, CustomerRank customerRank) {
        RepeatPeriodType repeatPeriodType = customerRank.getRepeatPeriodType() == null ? RepeatPeriodType.MONTHLY : customerRank.getRepeatPeriodType();
        String postFix = LocalDate.now().format(DateTimeFormatter.ISO_DATE);

        if (repeatPeriodType.equals(RepeatPeriodType.MONTHLY) || repeatPeriodType.equals(RepeatPeriodType.PER_MONTHS)) {
            postFix = StringUtils.substringBeforeLast(postFix, "-");
        } else if (repeatPeriodType.equals(RepeatPeriodType.YEARLY)) {
            postFix = StringUtils.substringBefore(postFix, "-");
        } else if (repeatPeriodType.equals(RepeatPeriodType.PER_DAYS)) {
            // keep postFix as is
        }
        return postFix;
    }

    /**
     * Flattens the reward ids of every stored rank history for this customer and rank. The HashSet
     * drops duplicates, a null reward-history list counts as empty, and no histories gives an
     * empty list.
     */
    private List<Long> getGivenRewardIds(Customer customer, CustomerRank customerRank) {
        List<CustomerRankHistory> histories = customerRankRewardDao.getCustomerRankHistories(customer, customerRank);
        Set<Long> rewards = new HashSet<>();
        if (CollectionUtils.isNotEmpty(histories)) {
            for (CustomerRankHistory history : histories) {
                for (CustomerRankRewardHistory h : CollectionUtils.emptyIfNull(history.getCustomerRankRewardHistories())) {
                    rewards.add(h.getRewardId());
                }
            }
        }
        return new ArrayList<>(rewards);
    }

}
