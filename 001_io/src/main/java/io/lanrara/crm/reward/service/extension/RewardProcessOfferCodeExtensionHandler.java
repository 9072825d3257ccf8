/*
 * Handles reward queue entries of type OFFER_CODE by generating an offer code for the queued
 * customer, using the generator attached to the reward. The queue's source alias becomes the alias
 * group, and the marketing message and availability window are passed along. The order argument is
 * not used, so the alias is not suffixed as it is in the assign-offer handler. On success the code
 * is stored in the holder's result, and any exception is stored as its throwable; either way the
 * entry is reported as HANDLED_STOP.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.dto.OfferCodeGenerateContext;
import io.lanrara.core.offer.service.OfferCodeGeneratorService;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmRewardQueueServiceExtensionManager", priority = 200)
public class RewardProcessOfferCodeExtensionHandler extends AbstractRewardQueueServiceExtensionHandler {

    @Resource(name = "rcmOfferCodeGeneratorService")
    protected OfferCodeGeneratorService offerCodeGeneratorService;

    @Override
    public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh, int order) {
        if (queue.getRewardType().equals(RewardType.OFFER_CODE)) {
            try {
                Reward reward = getReward(queue);
                Customer customer = queue.getCustomer();
                String alias = queue.getRewardSourceAlias();
                String marketingMessage = queue.getMarketingMessage();
                LocalDateTime availableAt = queue.getAvailableAt();
                LocalDateTime availableUntil = queue.getAvailableUntil();
                OfferCodeGenerator generator = reward.getOfferCodeGenerator();

                OfferCodeGenerateContext context = new OfferCodeGenerateContext(customer).withAliasGroup(alias)
                        .withMarketingMessage(marketingMessage).withAvailableAt(availableAt).withAvailableUntil(availableUntil);

                // The generated code string is what the result carries; no offer id is recorded
                // for this reward type.
                String offerCode = offerCodeGeneratorService.generate(generator, context);

                RewardResultDTO result = RewardResultDTO.successRewardOfferCode(reward.getId(), customer.getId(), offerCode);
                erh.setResult(result);
            } catch (Exception e) {
                erh.setThrowable(e);
            }
            return ExtensionResultStatusType.HANDLED_STOP;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
