package io.lanrara.crm.reward.service.exception;

import io.lanrara.common.exception.ErrorTypeException;

public class RewardException extends ErrorTypeException {

    public RewardException(RewardErrorType errorType) {
        super(errorType);
    }

    /**
     * A failure of a handler, with the handler's exception as cause: the cause's error type when it is a
     * RewardException, else REWARD_PROCESS_FAILED.
     */
    public RewardException(Throwable cause) {
        super(cause instanceof RewardException ? ((RewardException) cause).getErrorType() : RewardErrorType.REWARD_PROCESS_FAILED);
        initCause(cause);
    }

    @Override
    public RewardErrorType getErrorType() {
        return (RewardErrorType) errorType;
    }

    @Override
    public String getDetailMessage() {
        return getCause() == null ? super.getDetailMessage() : super.getDetailMessage() + " (" + getCause() + ")";
    }
}
