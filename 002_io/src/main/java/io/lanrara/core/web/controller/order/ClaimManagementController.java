/*
 * Handles customer-service requests to advance a return on an existing claim, and the class-level
 * Secured annotation limits it to ROLE_CSR. The POST path carries the claim number and a processor
 * type name. The method resolves both, rejects claims that are already processed, fills the bound
 * ClaimRequestDTO, and hands it with the current customer to the superclass claim workflow, whose
 * returned path becomes the view. An exception raised inside the try block becomes a
 * ClaimResultDTO error stored under "result" and is rendered with the superclass result view
 * instead of propagating.
 */
package io.lanrara.core.web.controller.order;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ClaimResultDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;
import io.lanrara.core.web.controller.account.AbstractClaimController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller("rcmClaimManagementController")
@RequestMapping("/claim-management")
@Secured("ROLE_CSR")
public class ClaimManagementController extends AbstractClaimController {

    @PostMapping("/return/{claimNumber}/{processorType}")
    public ModelAndView performReturnProcess(HttpServletRequest request, HttpServletResponse response,
            @PathVariable(value = "claimNumber") String claimNumber,
            @PathVariable(value = "processorType") String processorType,
            @ModelAttribute ClaimRequestDTO claimRequestDTO) {
        // The lookup sits outside the try block, so an exception it throws propagates rather than
        // becoming an error result; a null claim is turned into INVALID_CLAIM_NUMBER just below.
        Claim claim = orderManagementService.findClaimByClaimNumber(claimNumber);
        ModelAndView model = new ModelAndView();
        try {
            if (claim == null) throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_NUMBER);
            ClaimProcessorType claimProcessorType = EnumTypeUtil.getEnumType(ClaimProcessorType.class, processorType);
            // A null enum from the processor type text fails the request before any status check
            // runs.
            if (claimProcessorType == null) throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_REQUEST);
            //클레임 상태 체크
            validateClaimStatus(claim);
            // Path values overwrite whatever form binding put into these fields, so the workflow
            // always acts on the claim named in the URL, and always as a RETURN.
            claimRequestDTO.setClaimNumber(claimNumber);
            claimRequestDTO.setClaimType(ClaimType.RETURN.getType());
            claimRequestDTO.setClaimProcessorType(claimProcessorType);
            String returnPath = super.performClaimProcess(request, response, model, claimRequestDTO, CustomerState.getCustomer());
            return setViewAndReturn(request, model, returnPath);
        } catch (Exception e) {
            ErrorDTO error = new ErrorDTO(e);
            model.getModel().put("result", new ClaimResultDTO().withError(error));
            return setViewAndReturn(request, model, super.getPerformClaimProcessResultView());
        }
    }

    /**
     * Throws for a missing claim or for one already marked processed, so only unprocessed claims
     * reach the workflow.
     */
    private void validateClaimStatus(Claim claim) throws WorkflowException {
        if(claim == null) throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_ID);
        if(claim.isProcessed()) throw new WorkflowException(WorkflowErrorType.NO_MORE_PROCESS);
    }

}
