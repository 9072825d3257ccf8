/*
 * Defines the sources a queued reward can come from as EnumType constants, each with a universal
 * flag. isUniversalType exposes that flag for checks such as REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL.
 */
package io.lanrara.crm.reward.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What a queued reward was derived from. Only universal types may be requested directly
 * (RewardService#requestRewardProcess).
 */
public class RewardDerivedType extends EnumType<RewardDerivedType> {

    public static final RewardDerivedType CUSTOMER_RANK = new RewardDerivedType(10, "CUSTOMER_RANK", "CustomerRank", "고객 등급", "customer.rank", false);
    public static final RewardDerivedType REWARD_TEMPLATE = new RewardDerivedType(20, "REWARD_TEMPLATE", "RewardTemplate", "혜택 템플릿", "reward.template", false);
    /**
     * SERVICE_API is the only universal constant here; CUSTOMER_RANK and REWARD_TEMPLATE are not.
     */
    public static final RewardDerivedType SERVICE_API = new RewardDerivedType(30, "SERVICE_API", "ServiceApi", "서비스 API", "service.api", true);

    protected boolean universalType;

    public RewardDerivedType(int order, String type, String friendlyType, String description, String messageKey, boolean universalType) {
        super(order, type, friendlyType, description, messageKey);
        this.universalType = universalType;
    }

    @Override
    protected String getPrefix() {
        return "global.type.reward.derived.type.";
    }

    public boolean isUniversalType() {
        return universalType;
    }
}
