/*
 * Errors of the reward history presentation. Each carries an order, a type name, a friendly name,
 * a description, a message key and a status code, which getStatus returns. Two constants are
 * defined: no customer, with status 401, and a missing page number, with status 400.
 */
package io.lanrara.crm.rewardtemplate.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

public class RewardTemplatePresentationErrorType extends EnumType<RewardTemplatePresentationErrorType> implements ErrorType {

    public static final RewardTemplatePresentationErrorType NO_CUSTOMER_OR_NULL_CUSTOMER = new RewardTemplatePresentationErrorType(10,
            "NO_CUSTOMER_OR_NULL_CUSTOMER", "No customer", "로그인한 고객만 혜택 내역을 볼 수 있습니다.", "no.customer.or.null.customer", 401);
    public static final RewardTemplatePresentationErrorType PAGE_NUMBER_REQUIRED = new RewardTemplatePresentationErrorType(20,
            "PAGE_NUMBER_REQUIRED", "Page number required", "페이지 번호가 필요합니다.", "page.number.required", 400);

    protected int status;

    public RewardTemplatePresentationErrorType(int order, String type, String friendlyType, String description, String messageKey,
            int status) {
        super(order, type, friendlyType, description, messageKey);
        this.status = status;
    }

    /**
     * Replaces EnumType's prefix with one that belongs to this type.
     */
    @Override
    protected String getPrefix() {
        return "global.type.reward.template.presentation.error.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
