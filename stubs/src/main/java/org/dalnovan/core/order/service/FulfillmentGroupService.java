// Stand-in for the commerce platform's fulfillment group service (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service;

import io.lanrara.core.order.service.type.FulfillmentGroupItemStatusType;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blFulfillmentGroupService")
@Transactional("rcmTransactionManager")
public class FulfillmentGroupService {

    @PersistenceContext
    protected EntityManager em;

    public FulfillmentGroup findFulfillmentGroupById(Long fulfillmentGroupId) {
        return em.find(FulfillmentGroupImpl.class, fulfillmentGroupId);
    }

    public FulfillmentGroup save(FulfillmentGroup fulfillmentGroup) {
        if (fulfillmentGroup.getId() == null || em.contains(fulfillmentGroup)) {
            em.persist(fulfillmentGroup);
            return fulfillmentGroup;
        }
        return em.merge(fulfillmentGroup);
    }

    /** Adds the attributes to the group, and stores the group when save is true. */
    public FulfillmentGroup addAttributes(FulfillmentGroup fulfillmentGroup, Map<String, String> attributes, boolean save) {
        fulfillmentGroup.getFulfillmentGroupAttributeValues().putAll(attributes);
        return save ? save(fulfillmentGroup) : fulfillmentGroup;
    }

    /** Sets the group's status and the given items' status (the group status the item status stands for), and stores the group. */
    public FulfillmentGroup changeStatusToComplete(FulfillmentGroup fulfillmentGroup, List<FulfillmentGroupItem> items,
                                                   FulfillmentGroupStatusType groupStatus, FulfillmentGroupItemStatusType itemStatus) {
        FulfillmentGroup saved = save(fulfillmentGroup);
        saved.setStatus(groupStatus);
        saved.setStatusChangedDate(LocalDateTime.now());
        for (FulfillmentGroupItem item : items) {
            for (FulfillmentGroupItem savedItem : saved.getFulfillmentGroupItems()) {
                if (savedItem.getId().equals(item.getId())) {
                    savedItem.setStatus(itemStatus.getFulfillmentGroupStatusType());
                    item.setStatus(itemStatus.getFulfillmentGroupStatusType());
                }
            }
        }
        em.flush();
        return saved;
    }

    public FulfillmentGroup getFirstShippableFulfillmentGroup(Order order) {
        for (FulfillmentGroup fulfillmentGroup : order.getFulfillmentGroups()) {
            if (FulfillmentType.PHYSICAL_SHIP.equals(fulfillmentGroup.getType())) {
                return fulfillmentGroup;
            }
        }
        return null;
    }

    /** The latest delivery message that the customer asked to keep, or null. */
    public String getLatestSavedFulfillmentMessage(Customer customer) {
        List<String> messages = em.createQuery("SELECT fg.fulfillmentMessage FROM FulfillmentGroupImpl fg WHERE fg.order.customer = :customer AND fg.saveFulfillmentMessage = true ORDER BY fg.id DESC", String.class)
                .setParameter("customer", customer)
                .setMaxResults(1)
                .getResultList();
        return messages.isEmpty() ? null : messages.get(0);
    }
}
