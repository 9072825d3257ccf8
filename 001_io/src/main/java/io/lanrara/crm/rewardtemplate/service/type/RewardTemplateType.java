/*
 * Extensible enumeration of reward template types. Each constant carries an order, a code, a
 * friendly name, a description and a message key. RewardTemplateImpl stores the code, and
 * getPrefix gives the prefix this type supplies to EnumType.
 */
package io.lanrara.crm.rewardtemplate.service.type;

import io.lanrara.common.enumeration.EnumType;

public class RewardTemplateType extends EnumType<RewardTemplateType> {

    /**
     * RewardTemplateEvent.customerRankChanged sets this type.
     */
    public static final RewardTemplateType CUSTOMER_RANK = new RewardTemplateType(10, "CUSTOMER_RANK", "CustomerRank", "고객 등급", "customer.rank");
    public static final RewardTemplateType CUSTOM = new RewardTemplateType(20, "CUSTOM", "Custom", "사용자 정의 이벤트", "custom");

    public RewardTemplateType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    @Override
    protected String getPrefix() {
        return "global.type.reward.template.type.";
    }
}
