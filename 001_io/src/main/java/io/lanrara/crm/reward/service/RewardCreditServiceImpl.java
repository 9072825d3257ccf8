/*
 * Registers an empty RewardCreditService implementation as Spring bean rcmRewardCreditService.
 */
package io.lanrara.crm.reward.service;

import org.springframework.stereotype.Service;

@Service("rcmRewardCreditService")
public class RewardCreditServiceImpl implements RewardCreditService {
}
