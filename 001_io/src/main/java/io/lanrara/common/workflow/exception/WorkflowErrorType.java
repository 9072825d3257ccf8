/*
 * Error constants of claim and refund workflows, each with a type code, an English name, a
 * user-facing description, a message key and an HTTP status that getStatus reports for ErrorType.
 */
package io.lanrara.common.workflow.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class WorkflowErrorType extends EnumType<WorkflowErrorType> implements ErrorType {

    /**
     * Claim errors caused by the request itself, such as a bad claim number or a claim already
     * processed, answer 400.
     */
    public static final WorkflowErrorType INVALID_CLAIM_NUMBER = new WorkflowErrorType("INVALID_CLAIM_NUMBER",
            "Invalid claim number", "클레임 번호가 올바르지 않습니다.", "invalid.claim.number", HttpStatus.BAD_REQUEST);
    public static final WorkflowErrorType INVALID_CLAIM_REQUEST = new WorkflowErrorType("INVALID_CLAIM_REQUEST",
            "Invalid claim request", "클레임 요청이 올바르지 않습니다.", "invalid.claim.request", HttpStatus.BAD_REQUEST);
    public static final WorkflowErrorType INVALID_CLAIM_ID = new WorkflowErrorType("INVALID_CLAIM_ID",
            "Invalid claim", "클레임 정보가 올바르지 않습니다.", "invalid.claim.id", HttpStatus.BAD_REQUEST);
    public static final WorkflowErrorType NO_MORE_PROCESS = new WorkflowErrorType("NO_MORE_PROCESS",
            "The claim is already processed", "이미 처리된 클레임입니다.", "no.more.process", HttpStatus.BAD_REQUEST);
    /**
     * Refund amount errors, where setting, covering or prorating the amounts fails during
     * processing, answer 500.
     */
    public static final WorkflowErrorType FAILED_SET_REFUND_AMOUNT = new WorkflowErrorType("FAILED_SET_REFUND_AMOUNT",
            "Failed to set the refund amount", "환불 금액을 설정하지 못했습니다.", "failed.set.refund.amount",
            HttpStatus.INTERNAL_SERVER_ERROR);
    public static final WorkflowErrorType FAILED_COVERED_TOTAL_REFUND_AMOUNT = new WorkflowErrorType(
            "FAILED_COVERED_TOTAL_REFUND_AMOUNT", "The payments do not cover the total refund amount",
            "결제 수단별 환불 금액이 총 환불 금액과 맞지 않습니다.", "failed.covered.total.refund.amount",
            HttpStatus.INTERNAL_SERVER_ERROR);
    public static final WorkflowErrorType FAILED_TO_SET_PRORATED_REFUND_AMOUNT = new WorkflowErrorType(
            "FAILED_TO_SET_PRORATED_REFUND_AMOUNT", "Failed to set the prorated refund amount",
            "상품별 환불 금액을 배분하지 못했습니다.", "failed.to.set.prorated.refund.amount", HttpStatus.INTERNAL_SERVER_ERROR);

    /**
     * The int code of the HttpStatus, e.g. 400 for BAD_REQUEST, as getStatus returns an int.
     */
    protected int status;

    /**
     * Public, so error types beyond these seven can be declared with any HttpStatus.
     */
    public WorkflowErrorType(String type, String friendlyType, String description, String messageKey, HttpStatus status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status.value();
    }

    @Override
    protected String getPrefix() {
        // The key prefix of workflow error types, given to the base class in place of its own.
        return "global.type.workflow.error.type.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
