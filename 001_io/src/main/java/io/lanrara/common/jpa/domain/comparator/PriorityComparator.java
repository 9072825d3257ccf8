/*
 * Orders Priority objects by their priority number, ascending, with null priorities after all
 * others.
 */
package io.lanrara.common.jpa.domain.comparator;

import io.lanrara.common.jpa.domain.template.Priority;

import java.util.Comparator;

/**
 * Lowest priority first; a null priority last.
 */
public class PriorityComparator implements Comparator<Priority> {

    @Override
    public int compare(Priority a, Priority b) {
        // The objects themselves must not be null; only their priorities may be.
        return Comparator.nullsLast(Integer::compare).compare(a.getPriority(), b.getPriority());
    }
}
