package rma.util;

import java.util.List;

/**
 * Sorting of lists of any objects.
 */
public final class RMASort {

    private RMASort() {
    }

    /**
     * Sorts the list in place: items that are {@link Comparable} to each other by their own order,
     * all others by their text, without case.
     * @param list the list to sort
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void quickSort(List<?> list) {
        ((List<Object>) list).sort((a, b) -> {
            if (a instanceof Comparable && b != null && a.getClass().isInstance(b)) {
                return ((Comparable) a).compareTo(b);
            }
            return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        });
    }
}
