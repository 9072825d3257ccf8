/*
 * Builds a customer's reward history responses, either whole with the current rank or one page at
 * a time.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.service.dto.PagedRewardInfoDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplatePresentationDTO;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardTemplatePresentationService {

    RewardTemplatePresentationDTO getRewardTemplatePresentationDTO(Customer customer);

    PagedRewardInfoDTO getPagedRewardInfoDTO(Customer customer, Integer page, Integer pageSize, Long lastId);
}
