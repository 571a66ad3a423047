/*
 * Checks that one button press reaches listeners registered under each of the three listener
 * types, with each seeing the event in its own form.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The command buttons every dialog listens to: the event id is the button flag, the command its string. */
class ButtonCmdPanelTest {

    @Test
    void pressesReachEveryKindOfListener() {
        // Flag 12 is 4 plus 8; the assertions show 4 is the cancel flag and 8 gives the save
        // command, so the apply button is absent.
        ButtonCmdPanel p = new ButtonCmdPanel(12);
        assertNull(p.getButton(ButtonCmdPanel.APPLY_BUTTON));
        List<Object> seen = new ArrayList<>();
        // Each listener appends one entry per press, in registration order: the event id, whether
        // that id is the cancel id, then the action command.
        p.addCmdPanelListener((ButtonCmdPanelListener) e -> seen.add(e.getID()));
        p.addCmdPanelListener((CmdPanelListener) e -> seen.add(e.getID() == CmdPanelEvent.ID_CANCEL));
        p.addCmdPanelListener(new CmdPanelAdapter() {
            public void buttonActionPerformed(java.awt.event.ActionEvent e) {
                seen.add(e.getActionCommand());
            }
        });
        p.getButton(ButtonCmdPanel.CANCEL_BUTTON).doClick();
        assertEquals(4, seen.get(0));
        assertEquals(true, seen.get(1));
        assertSame(ButtonCmdPanel.CANCEL_BTN, seen.get(2));
        p.getButton(8).doClick();
        // The second press appends entries 3 to 5, so index 5 holds its action command.
        assertSame(ButtonCmdPanel.SAVE_BTN, seen.get(5));
    }
}
