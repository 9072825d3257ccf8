/*
 * Trims an over-allocated prorated refund by the context's difference, taking whole singularity
 * units off individual payment amounts. canHandle selects this validator only when the refund
 * total is not enough and the modify type is OVER. validate either takes one unit from the first
 * payment that can bear it, or loops over all results and payments until the units taken equal the
 * difference. Each deduction changes the payment amount, the result's total amount and the
 * context's per-type refund amount, and a shortfall ends in a WorkflowException.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.service.dto.CalculateProratedRefundContext;
import io.lanrara.core.order.service.dto.ProratedResult;
import io.lanrara.core.order.service.dto.ProratedResultPayment;
import io.lanrara.core.order.service.type.ProratedModifyType;

import org.dalnovan.common.money.Money;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmProratedOverValueModificationValidator")
public class ProratedOverValueModificationValidator implements ProratedRefundAmountValidator {
    private static final Logger log = LoggerFactory.getLogger(ProratedOverValueModificationValidator.class);

    @Override
    public boolean canHandle(CalculateProratedRefundContext context) {
        // Both conditions must hold, so any other modify type returns false even when the total is
        // short.
        return context.isNotEnoughRefundTotal() && EnumTypeUtil.equals(context.getProratedModifyType(), ProratedModifyType.OVER);
    }

    @Override
    public CalculateProratedRefundContext validate(CalculateProratedRefundContext context) throws WorkflowException {


        Money difference = context.getDifference();
        // The unit to deduct comes from the difference itself. When the difference fails
        // validateTruncated, the unit is recomputed with the false flag.
        Money singularity = MoneyUtil.getSingularityAmount(difference);
        boolean processed = false;
        if (!difference.validateTruncated()) {
            singularity = MoneyUtil.getSingularityAmount(difference, false);
        }
        // 만일 차이금원단위가 같을 경우
        // 처음에 발견한 사항만을 기준으로 처리한다.
        // 음수가 되면 안된다
        if (difference.equals(singularity)) {
            for (ProratedResult proratedResult : context.getProratedResults()) {
                for (ProratedResultPayment prp : proratedResult.getPayments()) {
                    Money old = prp.getAmount();
                    String type = prp.getPaymentType().getType();
                    if (old.greaterThanOrEqual(singularity)) {
                        processed = true;
                        prp.setAmount(old.subtract(singularity));
                        context.subtractTypedRefundAmount(type, singularity);
                        break;
                    }
                }
                // The inner break only leaves the payment loop, so the flag carries the hit out to
                // adjust this result's total once and to stop scanning.
                if (processed) {
                    proratedResult.setTotalAmount(proratedResult.getTotalAmount().subtract(singularity));
                    break;
                }

            }
            if (!processed) {
                throw new WorkflowException(WorkflowErrorType.FAILED_TO_SET_PRORATED_REFUND_AMOUNT);
            }
            return context;
        }
        Money modified = new Money();
        // Only logs the context, when the difference exceeds a hundred units. The deduction below
        // runs the same either way.
        if (difference.greaterThan(singularity.multiply(100))) {
            log.warn("Contexts information is below :: ");
            log.warn(context.toString());
            log.warn("differences is " + difference.getAmount());
        }
        // Each pass takes one unit from every payment still holding at least one, and stops once
        // the taken total equals the difference. With a unit of 10, a difference of 30 and
        // payments of 50 and 5, the 5 is always skipped and three passes leave the 50 at 20.
        while (!modified.equals(difference)) {
            boolean progressed = false;
            for (ProratedResult proratedResult : context.getProratedResults()) {
                Money itemModified = new Money();

                for (ProratedResultPayment prp : proratedResult.getPayments()) {
                    if (modified.equals(difference)) {
                        break;
                    }
                    Money old = prp.getAmount();
                    String type = prp.getPaymentType().getType();
                    if (old.greaterThanOrEqual(singularity) && modified.lessThan(difference)) {
                        progressed = true;
                        itemModified = itemModified.add(singularity);
                        modified = modified.add(singularity);
                        prp.setAmount(old.subtract(singularity));
                        proratedResult.setTotalAmount(proratedResult.getTotalAmount().subtract(singularity));
                        context.subtractTypedRefundAmount(type, singularity);
                    }
                }
                if (modified.equals(difference)) {
                    break;
                }
            }
            if (modified.equals(difference)) {
                break;
            }
            // 더 이상 차감할 수 있는 결제수단이 없으면 중단한다.
            if (!progressed) {
                break;
            }

        }
        if (!modified.equals(difference)) {
            throw new WorkflowException(WorkflowErrorType.FAILED_COVERED_TOTAL_REFUND_AMOUNT);
        }


        return context;
    }
}
