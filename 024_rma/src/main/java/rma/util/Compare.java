/*
 * Subclasses write one three-argument comparison, and the Comparator form routes to it with
 * ascending set, so List.sort and similar callers get ascending order.
 */
package rma.util;

import java.util.Comparator;

/**
 * A comparison that knows the sort direction. As a {@link Comparator} it sorts ascending.
 */
public abstract class Compare implements Comparator<Object> {

    /**
     * @param obj1 first item
     * @param obj2 second item
     * @param ascending the sort direction asked for
     * @return negative, zero or positive as obj1 sorts before, with or after obj2
     */
    public abstract int compare(Object obj1, Object obj2, boolean ascending);

    @Override
    public int compare(Object obj1, Object obj2) {
        // Sorting in the other direction needs a direct call with ascending false; this method
        // never passes it.
        return compare(obj1, obj2, true);
    }
}
