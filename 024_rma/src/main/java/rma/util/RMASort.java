/*
 * Sorts a mixed list with one comparator that first groups items by a class key and then orders
 * within each group. List.sort is stable, so items that compare equal keep their relative order.
 */
package rma.util;

import java.util.List;

/**
 * Sorting of lists of any objects.
 */
public final class RMASort {

    private RMASort() {
    }

    /**
     * Sorts the list in place: items that aren't {@link Comparable} first, by their text without
     * case, then the {@link Comparable} ones grouped by class name, each class by its own order.
     * @param list the list to sort
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void quickSort(List<?> list) {
        ((List<Object>) list).sort((a, b) -> {
            // Items that are not Comparable get the empty key, which sorts before any class name;
            // so does null, since instanceof is false for it.
            String ka = a instanceof Comparable ? a.getClass().getName() : "";
            String kb = b instanceof Comparable ? b.getClass().getName() : "";
            if (!ka.equals(kb)) {
                return ka.compareTo(kb);
            }
            if (!ka.isEmpty()) {
                return ((Comparable) a).compareTo(b);
            }
            // Only non-Comparable items get here; null items compare as the text "null", and
            // "Beta" sorts after "alpha" because case is ignored.
            return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        });
    }
}
