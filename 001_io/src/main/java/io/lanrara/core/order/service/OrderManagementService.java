package io.lanrara.core.order.service;

import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ClaimResultDTO;

import org.dalnovan.common.vendor.service.exception.PaymentException;

/**
 * Claims on placed orders and their processes.
 */
public interface OrderManagementService {

    Claim findClaimByClaimNumber(String claimNumber);

    /**
     * A return request estimates the refund of the claimed items; a return submit refunds it through
     * each payment's gateway and marks the claim processed.
     */
    ClaimResultDTO performClaimProcess(ClaimRequestDTO claimRequestDTO) throws WorkflowException, PaymentException;
}
