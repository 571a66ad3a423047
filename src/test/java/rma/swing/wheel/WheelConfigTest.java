/*
 * Checks that the wheel dialog's actions table turns its rows into the key-to-action map that
 * Config keeps, and that Config writes its settings to a Preferences node and reads them back. The
 * node's name carries System.nanoTime, so each run starts from an empty node. The finally block
 * removes the node even when an assert fails.
 */
package rma.swing.wheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The wheel settings table turns rows into the saved key map, and the settings come back. */
class WheelConfigTest {

    @Test
    void tableRowsBecomeSavedSettings() throws Exception {
        Preferences node = Preferences.userRoot().node("rma-swing-test-" + System.nanoTime());
        try {
            Config conf = new Config(node);
            // A node with nothing saved gives the defaults, here action 0 under key 0.
            assertEquals(0, (int) conf.actions.get(0));
            WheelToolDialog$ActionsTableModel model = new WheelToolDialog$ActionsTableModel(null);
            model.addRow();
            // Columns 0 and 1 take Boolean ticks, as the column-class assert below confirms, and
            // column 2 takes an action's name from Config$Action.names.
            model.setValueAt(Boolean.TRUE, 0, 0);
            model.setValueAt(Boolean.TRUE, 0, 1);
            model.setValueAt(Config$Action.names[3], 0, 2);
            model.addRow();
            model.setValueAt(Config$Action.names[1], 1, 2);
            assertEquals(Boolean.class, model.getColumnClass(0));
            HashMap map = model.toMap();
            // The first row, with both boxes ticked, is expected under key 12; the second row,
            // with no tick, is expected under key 0. Each maps to its action's index in names.
            assertEquals(3, map.get(12));
            assertEquals(1, map.get(0));

            conf.actions = map;
            conf.sensitivity = 80;
            conf.scrollTarget = 2;
            conf.save();
            Config again = new Config(node);
            assertEquals(80, again.sensitivity);
            assertEquals(2, again.scrollTarget);
            assertEquals(map, again.actions);
            // followScrollbar is never set here, so the reload must give its default, expected
            // true.
            assertTrue(again.followScrollbar);
        } finally {
            node.removeNode();
        }
    }
}
