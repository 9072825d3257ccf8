package io.lanrara.core.order.service;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;
import io.lanrara.core.order.service.dto.ProratedResult;
import io.lanrara.core.order.service.dto.ProratedResultPayment;
import io.lanrara.core.order.service.type.ProratedModifyType;

import org.dalnovan.common.money.Money;
import org.springframework.stereotype.Service;

/**
 * Raises an under-allocated prorated refund by the recorded difference, one unit at a time, round-robin
 * over the payments that still hold more of the item than they refund and whose type has more left to
 * refund than its refund so far.
 */
@Service("rcmProratedUnderValueModificationValidator")
public class ProratedUnderValueModificationValidator implements ProratedRefundAmountValidator {

    @Override
    public boolean canHandle(CalculateProratedRefundContext context) {
        return context.isNotEnoughRefundTotal() && EnumTypeUtil.equals(context.getProratedModifyType(), ProratedModifyType.UNDER);
    }

    @Override
    public CalculateProratedRefundContext validate(CalculateProratedRefundContext context) throws WorkflowException {
        Money difference = context.getDifference();
        Money singularity = MoneyUtil.getSingularityAmount(difference, difference.validateTruncated());
        Money modified = new Money();
        boolean progressed = true;
        while (modified.lessThan(difference) && progressed) {
            progressed = false;
            for (ProratedResult proratedResult : context.getProratedResults()) {
                for (ProratedResultPayment prp : proratedResult.getPayments()) {
                    String type = prp.getPaymentType().getType();
                    ProratedPaymentItemDTO paid = context.getCalculated().getOriginProratedPayments()
                            .get(proratedResult.getFgiId()).getPayments().get(type);
                    if (modified.lessThan(difference) && prp.getAmount().add(singularity).lessThanOrEqual(paid.getAmount())
                            && context.isEnoughRemainTotal(type)) {
                        progressed = true;
                        modified = modified.add(singularity);
                        prp.setAmount(prp.getAmount().add(singularity));
                        proratedResult.setTotalAmount(proratedResult.getTotalAmount().add(singularity));
                        context.addTypedRefundAmount(type, singularity);
                    }
                }
            }
        }
        if (!modified.equals(difference)) {
            throw new WorkflowException(WorkflowErrorType.FAILED_COVERED_TOTAL_REFUND_AMOUNT);
        }
        return context;
    }
}
