/*
 * Defines the reward error codes as EnumType constants that also implement ErrorType. Each
 * constant carries an order, code, friendly name, description, message key, HTTP status and an
 * exceeded flag. getPrefix returns the key prefix for this type family, and getStatus exposes the
 * stored status.
 */
package io.lanrara.crm.reward.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class RewardErrorType extends EnumType<RewardErrorType> implements ErrorType {

    /**
     * Statuses come from Spring's HttpStatus: 404 for a missing reward or offer, 400 for a
     * non-universal derived type or an exceeded count, and 500 for a missing result or a failed
     * process.
     */
    public static final RewardErrorType NO_REWARD = new RewardErrorType(10, "NO_REWARD", "No reward", "처리할 수 있는 혜택이 없습니다.", "no.reward", HttpStatus.NOT_FOUND.value(), false);
    public static final RewardErrorType NO_REWARD_RESULT = new RewardErrorType(20, "NO_REWARD_RESULT", "No reward result", "혜택 처리 결과가 없습니다.", "no.reward.result", HttpStatus.INTERNAL_SERVER_ERROR.value(), false);
    public static final RewardErrorType NO_ASSIGNABLE_OFFER = new RewardErrorType(30, "NO_ASSIGNABLE_OFFER", "No assignable offer", "지급할 오퍼가 없습니다.", "no.assignable.offer", HttpStatus.NOT_FOUND.value(), false);
    public static final RewardErrorType REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL = new RewardErrorType(40, "REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL", "Reward derived type is not universal", "직접 요청할 수 없는 혜택 유형입니다.", "reward.derived.type.is.not.universal", HttpStatus.BAD_REQUEST.value(), false);
    /**
     * The only constant here with exceeded true, so isExceeded separates the limit case from every
     * other reward error.
     */
    public static final RewardErrorType REWARD_COUNT_EXCEEDED = new RewardErrorType(50, "REWARD_COUNT_EXCEEDED", "Reward count exceeded", "혜택 지급 횟수를 초과했습니다.", "reward.count.exceeded", HttpStatus.BAD_REQUEST.value(), true);
    public static final RewardErrorType REWARD_PROCESS_FAILED = new RewardErrorType(60, "REWARD_PROCESS_FAILED", "Reward process failed", "혜택 처리 중 오류가 발생했습니다.", "reward.process.failed", HttpStatus.INTERNAL_SERVER_ERROR.value(), false);

    protected int status;

    protected boolean exceeded;

    /**
     * Public, so types beyond the six constants here can be created.
     */
    public RewardErrorType(int order, String type, String friendlyType, String description, String messageKey, int status, boolean exceeded) {
        super(order, type, friendlyType, description, messageKey);
        this.status = status;
        this.exceeded = exceeded;
    }

    @Override
    protected String getPrefix() {
        return "global.type.reward.error.";
    }

    @Override
    public int getStatus() {
        return status;
    }

    public boolean isExceeded() {
        return exceeded;
    }
}
