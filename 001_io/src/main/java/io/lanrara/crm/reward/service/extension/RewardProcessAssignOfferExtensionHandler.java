/*
 * Handles reward queue entries of type ASSIGN_OFFER by assigning the reward's assignable offer to
 * the queued customer. processReward gathers the alias, message and availability window from the
 * queue, and makes the alias distinct per order and, for rank rewards, per day. It stores either a
 * success result or the caught exception in the holder. Every entry of this type is reported as
 * HANDLED_STOP, whether it succeeded or failed.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.service.AssignableOfferService;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmRewardQueueServiceExtensionManager", priority = 200)
public class RewardProcessAssignOfferExtensionHandler extends AbstractRewardQueueServiceExtensionHandler {

    @Resource(name = "rcmAssignableOfferService")
    protected AssignableOfferService assignableOfferService;

    @Override
    public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh, int order) {
        if (queue.getRewardType().equals(RewardType.ASSIGN_OFFER)) {
            try {
                Reward reward = getReward(queue);
                String alias = queue.getRewardSourceAlias();
                String marketingMessage = queue.getMarketingMessage();
                Customer customer = queue.getCustomer();
                LocalDateTime availableAt = queue.getAvailableAt();
                LocalDateTime availableUntil = queue.getAvailableUntil();
                alias = addCustomerRankAliasPostFix(queue, alias, order);

                RewardResultDTO result;
                try {
                    AssignableOffer assignableOffer = reward.getAssignableOffer();
                    // A reward with no assignable offer fails with NO_ASSIGNABLE_OFFER, and the
                    // outer catch moves that exception into the holder.
                    if (assignableOffer == null) {
                        throw new RewardException(RewardErrorType.NO_ASSIGNABLE_OFFER);
                    }
                    CustomerOffer customerOffer = assignableOfferService.assignOfferToCustomer(customer, assignableOffer,
                            alias, marketingMessage, availableAt, availableUntil);
                    result = RewardResultDTO.successRewardAssignOffer(reward.getId(), customer.getId(), customerOffer.getId());
                } catch (RewardException | AssignableOfferException e) {
                    ExceptionUtil.printException(e);
                    throw e;
                }
                erh.setResult(result);
            } catch (Exception e) {
                erh.setThrowable(e);
            }
            return ExtensionResultStatusType.HANDLED_STOP;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Builds the alias passed to the offer assignment. An order of 1 or more is appended first.
     * When the queue's cause entity is the CustomerRank class name, today's date in ISO yyyy-MM-dd
     * form is appended too. For example, alias "promo" with order 2 and a rank cause becomes
     * "promo-2-" followed by the date, while order 0 with another cause leaves "promo" unchanged.
     */
    private String addCustomerRankAliasPostFix(RewardQueue queue, String alias, int order) {
        alias = order >= 1 ? alias + "-" + order : alias;
        if (StringUtils.equals(queue.getCauseEntity(), CustomerRank.class.getName())) {
            String postFix = LocalDate.now().format(DateTimeFormatter.ISO_DATE);
            alias += "-" + postFix;
        }
        return alias;
    }

}
