/*
 * Declares the badge reward processing service type, with no methods.
 */
package io.lanrara.crm.reward.service;

public interface BadgeRewardProcessService {
}
