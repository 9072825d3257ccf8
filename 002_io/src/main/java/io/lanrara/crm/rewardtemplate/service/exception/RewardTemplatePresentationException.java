/*
 * Exception that passes one of the reward history presentation error types to the
 * ErrorTypeException base.
 */
package io.lanrara.crm.rewardtemplate.service.exception;

import io.lanrara.common.exception.ErrorTypeException;

public class RewardTemplatePresentationException extends ErrorTypeException {

    public RewardTemplatePresentationException(RewardTemplatePresentationErrorType errorType) {
        super(errorType);
    }
}
