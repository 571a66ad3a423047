/*
 * Checks that a sorting list model keeps its elements in order as they are added and selects the
 * first, while an unsorted model keeps the given order until sorting is turned on.
 */
package rma.swing.list;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The list model behind the project's combo boxes and lists: sorted or in the given order. */
class RmaListModelTest {

    @Test
    void sortedModelKeepsOrderOnAdd() {
        RmaListModel<String> m = new RmaListModel<>(true, Arrays.asList("pear", "Apple", "fig"));
        m.addElement("banana");
        // "banana" goes between "Apple" and "fig" instead of at the end.
        assertEquals(Arrays.asList("Apple", "banana", "fig", "pear"), m.getList());
        assertEquals("Apple", m.getSelectedItem());

        RmaListModel<String> plain = new RmaListModel<>(false, new String[] {"b", "a"});
        plain.addElement("c");
        assertEquals(Arrays.asList("b", "a", "c"), plain.getList());
        // Turning sorting on reorders the elements already held.
        plain.setEnableSort(true);
        assertEquals(Arrays.asList("a", "b", "c"), plain.getList());
    }
}
