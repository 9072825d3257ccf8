/*
 * Defines the badge reward process types as constants of an EnumType subclass. Each constant has
 * an order, a type code, a friendly name, a description and a message key.
 */
package io.lanrara.crm.reward.service.type;

import io.lanrara.common.enumeration.EnumType;

public class BadgeRewardProcessType extends EnumType<BadgeRewardProcessType> {
    /**
     * Orders step by 100. The type code strings are the keys BadgeRewardContext groups its lists
     * by.
     */
    public static final BadgeRewardProcessType CUSTOMER_RANK = new BadgeRewardProcessType(100, "CUSTOMER_RANK", "Customer Rank", "고객 등급", "customer.rank");
    public static final BadgeRewardProcessType ORDER_CONFIRMED = new BadgeRewardProcessType(200, "ORDER_CONFIRMED", "Order confirmed", "구매 확정", "order.confirm");
    public static final BadgeRewardProcessType REVIEW_SUBMITTED = new BadgeRewardProcessType(300, "REVIEW_SUBMITTED", "Review submitted", "리뷰 작성", "review.submitted");
    public static final BadgeRewardProcessType ETC = new BadgeRewardProcessType(400, "ETC", "Etc", "기타/이벤트", "etc");

    /**
     * Message key prefix for this type family.
     */
    protected String getPrefix() {
        return "global.type.badge.reward.process.type.";
    }

    public BadgeRewardProcessType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
