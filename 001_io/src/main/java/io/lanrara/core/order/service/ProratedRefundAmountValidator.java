package io.lanrara.core.order.service;

import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;

/**
 * Corrects a prorated refund whose calculated total differs from the requested one.
 */
public interface ProratedRefundAmountValidator {

    boolean canHandle(CalculateProratedRefundContext context);

    CalculateProratedRefundContext validate(CalculateProratedRefundContext context) throws WorkflowException;
}
