/*
 * Drives ObjectOrderingControl over three named objects, moving the entry selected in _list and
 * checking the order getOrderedData returns after each move. moveFirst and moveDown are called
 * statically with the control, while moveLast and moveUp are called on the instance. The selection
 * follows the moved entry, so each move acts on c.
 */
package hec.metvue.gui.dialogs.helpers;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.util.interfaces.IOrderingSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The ordering control moves the selected object first, down and last.
 */
class ObjectOrderingControlTest {

    /**
     * IOrderingSupport is used as a functional interface here, its one method returning the name.
     */
    private static IOrderingSupport named(String name) {
        return () -> name;
    }

    private static List<String> names(ObjectOrderingControl control) {
        List<String> names = new ArrayList<>();
        for (IOrderingSupport o : control.getOrderedData()) {
            names.add(o.getOrderingName());
        }
        return names;
    }

    @Test
    void selectedObjectMovesWithTheButtons() {
        ObjectOrderingControl control = new ObjectOrderingControl(List.of(named("a"), named("b"), named("c")), true);
        control._list.setSelectedIndex(2);
        ObjectOrderingControl.moveFirst(control, null);
        assertEquals(List.of("c", "a", "b"), names(control));
        ObjectOrderingControl.moveDown(control, null);
        assertEquals(List.of("a", "c", "b"), names(control));
        control.moveLast(null);
        // The second moveLast leaves the order unchanged because c is already last.
        control.moveLast(null);
        assertEquals(List.of("a", "b", "c"), names(control));
        control.moveUp(null);
        assertEquals(List.of("a", "c", "b"), names(control));
    }
}
