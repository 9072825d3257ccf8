package io.lanrara.core.order.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * The answer of a claim process: the estimated refund, what was refunded per payment type, or the error.
 */
@Getter
@Setter
public class ClaimResultDTO implements Serializable {
    protected String claimNumber;
    protected String claimProcessorType;
    protected EstimateRefundDTO estimate;
    protected Map<String, Money> refundedAmounts = new LinkedHashMap<>();
    protected boolean processed;
    protected ErrorDTO error;

    public ClaimResultDTO withError(ErrorDTO error) {
        this.error = error;
        return this;
    }
}
