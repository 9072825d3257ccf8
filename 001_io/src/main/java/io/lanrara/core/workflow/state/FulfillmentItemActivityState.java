/*
 * Workflow state that carries, in addition to the stage and entity of AbstractActivityState, a map
 * from each group to the items a stage changed.
 */
package io.lanrara.core.workflow.state;

import io.lanrara.common.workflow.state.AbstractActivityState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;

/**
 * Workflow state that also carries the items a stage changed, by group.
 */
public class FulfillmentItemActivityState<T> extends AbstractActivityState<T> {

    /**
     * The map starts empty, so getTargetItems returns null only after setTargetItems(null).
     */
    protected Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems = new HashMap<>();

    public FulfillmentItemActivityState(final String stage, final T entity) {
        super(stage, entity);
    }

    public Map<FulfillmentGroup, List<FulfillmentGroupItem>> getTargetItems() {
        return targetItems;
    }

    /**
     * The setter replaces the map reference and does not merge the given map into the existing
     * one.
     */
    public void setTargetItems(final Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems) {
        this.targetItems = targetItems;
    }
}
