/*
 * Entry point to the fulfillment workflows. completeFulfillmentItems hands a copy of the item list
 * to the FulfillmentItemComplete processor and returns its seed. processFulfillment picks a
 * processor bean by the workflow type's bean name at call time. It then saves the group and runs
 * the workflow on the saved instance, inside one transaction that rolls back on any exception.
 */
package io.lanrara.core.fulfillment.service;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.setting.workflow.fulfillment.FulfillmentItemComplete;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmFulfillmentService")
public class FulfillmentServiceImpl implements FulfillmentService {

    @Resource(name = FulfillmentItemComplete.PROCESSOR_NAME)
    protected FulfillmentItemComplete fulfillmentItemComplete;

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource
    protected ApplicationContext applicationContext;

    @Override
    public FulfillmentItemSeed completeFulfillmentItems(List<FulfillmentGroupItem> fulfillmentGroupItems) throws Exception {
        // The caller's list is copied into a new ArrayList before it is put into the seed, so the
        // seed does not hold the caller's list object.
        return fulfillmentItemComplete.process(new FulfillmentItemSeed().withFulfillmentGroupItem(new ArrayList<>(fulfillmentGroupItems)));
    }

    /**
     * Runs in one transaction on the stored group, so the workflow's changes are written when it ends.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Transactional(value = "rcmTransactionManager", rollbackFor = Exception.class)
    public FulfillmentSeed processFulfillment(FulfillmentWorkflowType workflowType, FulfillmentGroup fulfillmentGroup, String referenceNumber) throws Exception {
        // The bean is looked up by name on each call, so a workflow type whose bean name has no
        // matching bean fails here, before anything is saved.
        AnnotationBaseProcessor<FulfillmentSeed, FulfillmentSeed> processor = applicationContext.getBean(workflowType.getBeanName(), AnnotationBaseProcessor.class);
        // The group is saved before the seed is built, so the workflow works on the instance that
        // save returns, not on the caller's object.
        return processor.process(new FulfillmentSeed(workflowType, fulfillmentGroupService.save(fulfillmentGroup), referenceNumber));
    }
}
