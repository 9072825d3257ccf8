/*
 * Builds read-only views of a customer's reward template histories, either all of them or one page
 * at a time. Both entry points reject a null or inactive customer, read the history count, then
 * turn each history into a RewardInfoDTO through getRewardInfoDTO. That method parses each
 * rewarded result's JSON into a credit or an offer result. For assigned offers it refreshes dates,
 * message, alias and usability from the customer's current customer offers. Any exception raised
 * inside either entry point is caught and returned inside an error-carrying DTO. Callers must
 * check the returned DTO for an error, because nothing is thrown.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.crm.rank.service.CustomerRankService;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.service.dto.PagedRewardInfoDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardInfoDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardResultCreditDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardResultDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardResultOfferDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplatePresentationDTO;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplatePresentationErrorType;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplatePresentationException;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardTemplatePresentationService")
public class RewardTemplatePresentationServiceImpl implements RewardTemplatePresentationService {

    @Resource(name = "rcmRewardTemplateService")
    protected RewardTemplateService rewardTemplateService;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;

    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;


    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public RewardTemplatePresentationDTO getRewardTemplatePresentationDTO(Customer customer) {
        // The validation sits inside the try, so a missing or inactive customer also comes back as
        // an error DTO rather than as a thrown exception.
        try {
            if (customer == null || !customer.isActiveUser()) {
                throw new RewardTemplatePresentationException(RewardTemplatePresentationErrorType.NO_CUSTOMER_OR_NULL_CUSTOMER);
            }

            Integer totalCount = rewardTemplateService.getCountRewardTemplateHistories(customer);
            // The rank is attached even when the customer has no histories.
            CustomerRankDTO rank = customerRankService.getCachedCustomerRank(customer.getId());
            RewardTemplatePresentationDTO result = new RewardTemplatePresentationDTO(customer.getId(), totalCount).withCustomerRank(rank);
            // With a zero count the list query is skipped, and the result holds only the customer
            // id, the zero count and the rank.
            if (totalCount > 0) {
                // Null page, page size and last id are passed here, unlike the paged method, which
                // forwards the caller's values.
                List<RewardTemplateHistory> histories = rewardTemplateService.getRewardTemplateHistories(customer, null, null, null);
                for (RewardTemplateHistory history : CollectionUtils.emptyIfNull(histories)) {
                    result.addReward(getRewardInfoDTO(customer, history));
                }
            }
            return result;
        } catch (Exception e) {
            return new RewardTemplatePresentationDTO(new ErrorDTO(e));
        }
    }

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public PagedRewardInfoDTO getPagedRewardInfoDTO(Customer customer, Integer page, Integer pageSize, Long lastId) {
        try {
            if (customer == null || !customer.isActiveUser()) {
                throw new RewardTemplatePresentationException(RewardTemplatePresentationErrorType.NO_CUSTOMER_OR_NULL_CUSTOMER);
            }

            // A last id without a page number is rejected. A page without a last id, or neither of
            // them, is accepted.
            if (page == null && lastId != null) {
                throw new RewardTemplatePresentationException(RewardTemplatePresentationErrorType.PAGE_NUMBER_REQUIRED);
            }

            Integer totalCount = rewardTemplateService.getCountRewardTemplateHistories(customer);
            PagedRewardInfoDTO result = new PagedRewardInfoDTO(totalCount, page, pageSize, lastId);
            // The total count is carried into the result as given.
            List<RewardTemplateHistory> histories = rewardTemplateService.getRewardTemplateHistories(customer, page, pageSize, lastId);
            for (RewardTemplateHistory history : CollectionUtils.emptyIfNull(histories)) {
                result.addReward(getRewardInfoDTO(customer, history));
            }
            return result;
        } catch (Exception e) {
            return new PagedRewardInfoDTO(new ErrorDTO(e));
        }
    }

    /**
     * Requires the history to have a template with a template type. A null image is allowed and
     * gives an empty logo URL. The result is built from the template's fields, its attributes and
     * one result DTO per rewarded result.
     */
    protected RewardInfoDTO getRewardInfoDTO(Customer customer, RewardTemplateHistory history) {
        RewardTemplate template = history.getRewardTemplate();
        String rewardTemplateType = template.getRewardTemplateType().getType();
        String name = template.getName();
        String alias = template.getAlias();
        String logoImageUrl = template.getImage() == null ? "" : template.getImage().getUrl();
        String noticeMessage = template.getNoticeMessage();

        RewardInfoDTO info = new RewardInfoDTO(
                rewardTemplateType,
                history.getId(),
                name,
                alias,
                noticeMessage,
                logoImageUrl,
                history.getCreatedAt());

        // add reward template attributes
        Map<String, String> rewardTemplateAttributes = rewardTemplateService.getRewardTemplateAttributes(template.getId());
        // The service's map is stored as is and replaces the DTO's default empty map.
        info.withAttributes(rewardTemplateAttributes);

        for (RewardTemplateRewardResult rewardResult :
                CollectionUtils.emptyIfNull(history.getRewardTemplateRewardResults())) {
            // Results that were not rewarded are skipped, so they add to neither the total nor the
            // usable count.
            if (rewardResult.getRewarded()) {
                // The stored JSON is parsed back into the queue context, and its reward type
                // chooses the credit branch or the offer branch.
                RewardQueueContext context = StringUtil.fromJson(rewardResult.getResult(), RewardQueueContext.class);
                if (context.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
                    String rewardName = getRewardName(rewardResult.getRewardId(), context.getMarketingMessage());
                    RewardResultDTO<RewardResultCreditDTO> resultDTO = new RewardResultCreditDTO(
                            rewardResult.getId(),
                            context.getRewardType(),
                            context.getRewardSourceAlias(),
                            context.getMarketingMessage(),
                            context.getAvailableAt(),
                            context.getAvailableUntil(),
                            context.getCreditType(),
                            context.getCreditAmount()
                    ).withName(rewardName);
                    info.addRewardResult(resultDTO);
                } else {
                    // Every non-credit reward type becomes an offer result, but only ASSIGN_OFFER
                    // is refreshed from the customer's current offers below.
                    RewardResultDTO<RewardResultOfferDTO> resultDTO = new RewardResultOfferDTO(
                            rewardResult.getId(),
                            context.getRewardType(),
                            context.getRewardSourceAlias(),
                            context.getMarketingMessage(),
                            context.getAvailableAt(),
                            context.getAvailableUntil());

                    if (context.getRewardType().equals(RewardType.ASSIGN_OFFER)) {
                        // The lookup uses the template alias with fixed flags. Each matched
                        // customer offer overwrites the dates, so the last one processed wins. The
                        // marketing message and alias group are overwritten only when the customer
                        // offer's value is non-empty.
                        List<CustomerOffer> customerOffers = customerOfferService.getAvailableCustomerOffers(customer, alias, true, null, true);
                        for (CustomerOffer customerOffer : customerOffers) {
                            resultDTO.setAvailableAt(customerOffer.getAvailableAt()); // Update available at
                            resultDTO.setAvailableUntil(customerOffer.getAvailableUntil()); // Update available until
                            if (StringUtils.isNotEmpty(customerOffer.getMarketingMessage())) {
                                resultDTO.setMarketingMessage(customerOffer.getMarketingMessage());
                            }

                            if (StringUtils.isNotEmpty(customerOffer.getAliasGroup())) {
                                resultDTO.setRewardSourceAlias(customerOffer.getAliasGroup());
                            }

                            Offer offer = customerOffer.getAssignableOffer().getOffer();
                            // When neither a Reward name nor a marketing message is available, the
                            // offer's own name is used.
                            String rewardName = getRewardName(rewardResult.getRewardId(), context.getMarketingMessage());
                            if (StringUtils.isEmpty(rewardName)) {
                                rewardName = offer.getName();
                            }
                            resultDTO.withName(rewardName);

                            // An inactive customer offer always makes the result unusable. An
                            // active one is checked only when the offer has a per-customer maximum
                            // above zero.
                            boolean active = customerOffer.isActive();
                            if (active) {
                                if (offer.getMaxUsesPerCustomer() != null) {
                                    Integer maxUses = offer.getMaxUsesPerCustomer().intValue();
                                    if (maxUses > 0) {
                                        Integer usesCount = customerOfferService.getCountUsesCustomerOffer(customerOffer);
                                        // Example: a maximum of 2 and a use count of 2 marks the
                                        // result unusable and stops the loop. A use count of 1
                                        // leaves usability unchanged and the loop goes on.
                                        if (usesCount >= maxUses) {
                                            ((RewardResultOfferDTO) resultDTO).withUsable(false); // if usage count >= max uses then is not usable
                                            // Leaving the loop here keeps the dates and name of
                                            // the offer that hit its limit, since later customer
                                            // offers cannot overwrite them.
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ((RewardResultOfferDTO) resultDTO).withUsable(false);
                            }
                        }
                    }

                    // Added even when no customer offer matched. In that case it keeps the
                    // context's values and no name is set on it.
                    info.addRewardResult(resultDTO);
                }

            }
        }

        return info;
    }

    /**
     * Prefers the name of the Reward with this id. A null id or a Reward that cannot be found
     * falls back to the marketing message, which may itself be null.
     */
    protected String getRewardName(Long rewardId, String marketingMessage) {
        if (rewardId != null) {
            Reward reward = rewardService.findRewardById(rewardId);
            if (reward != null) {
                return reward.getName();
            }
        }
        return marketingMessage;
    }
}
