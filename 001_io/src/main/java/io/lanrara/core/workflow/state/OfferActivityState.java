/*
 * Carries the working state of an offer workflow activity. The stage and entity go to the parent
 * state, and three lists collect offer audits, their ids and customer offer ids. Each list starts
 * empty, and the getters return the held list itself, so callers can add to it in place.
 */
package io.lanrara.core.workflow.state;

import io.lanrara.common.workflow.state.AbstractActivityState;

import java.util.ArrayList;
import java.util.List;

import org.dalnovan.core.offer.domain.OfferAudit;

public class OfferActivityState<T> extends AbstractActivityState<T> {

    protected List<OfferAudit> offerAudits = new ArrayList<>();

    protected List<Long> offerAuditIds = new ArrayList<>();

    protected List<Long> customerOfferIds = new ArrayList<>();

    public OfferActivityState(final String stage, final T entity) {
        super(stage, entity);
    }

    public List<OfferAudit> getOfferAudits() {
        return offerAudits;
    }

    public List<Long> getOfferAuditIds() {
        return offerAuditIds;
    }

    public List<Long> getCustomerOfferIds() {
        return customerOfferIds;
    }

    /**
     * Replaces the held list. A null argument leaves the getter returning null.
     */
    public void setOfferAudits(final List<OfferAudit> offerAudits) {
        this.offerAudits = offerAudits;
    }

    public void setOfferAuditIds(final List<Long> offerAuditIds) {
        this.offerAuditIds = offerAuditIds;
    }

    public void setCustomerOfferIds(final List<Long> customerOfferIds) {
        this.customerOfferIds = customerOfferIds;
    }
}
