/*
 * Works the mover panel and the time-zone panel through their fields and handlers rather than
 * through clicks, except for one radio button. press builds the ActionEvent a button would send,
 * carrying the command string that handleAction acts on. The mover test moves names between the
 * available and selected tables and checks which buttons are enabled after each step. The
 * time-zone test switches between the U.S. list and the full list and checks what the combo holds
 * and returns.
 */
package hec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Through their handlers: the mover panel's filter, add, order and remove buttons, and the
 * time-zone panel's international/U.S. choice that the time-zone field's chooser shows.
 */
class MoverAndTimeZonePanelsTest {

    /**
     * The source is the panel itself; only the command text differs from call to call.
     */
    private static void press(MoverPanel2 p, String command) {
        p.handleAction(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    void moverPanelFiltersAddsOrdersAndRemoves() {
        MoverPanel2 p = new MoverPanel2();
        p.setData(List.of("beta", "Alpha", "gamma", "ALPINE"), List.of());
        assertEquals("Alpha", p._availableTable.getValueAt(0, 0)); // sorted by name without case
        assertFalse(p._addButton.isEnabled());

        p._filterAvailableTxt.setText("alp");
        // Both Alpha and ALPINE match "alp", so the filter ignores case.
        assertEquals(2, p._availableTable.getRowCount());
        press(p, "addAll");                                   // only the rows shown move
        assertEquals(List.of("Alpha", "ALPINE"), p.getSelectedObjects());
        p._filterAvailableTxt.setText("");
        // Once the two filtered rows have moved, clearing the filter leaves beta and gamma.
        assertEquals(2, p._availableTable.getRowCount());

        p._availableTable.setRowSelectionInterval(1, 1);      // "gamma"
        assertTrue(p._addButton.isEnabled());
        press(p, "add");
        p._selectedTable.setRowSelectionInterval(2, 2);
        // gamma was appended at index 2, the last row, so the down button is disabled.
        assertFalse(p._downButton.isEnabled());
        press(p, "up");
        press(p, "up");
        // Two moves up bring gamma from the bottom row to the top, where the up button turns
        // disabled.
        assertEquals(List.of("gamma", "Alpha", "ALPINE"), p.getSelectedObjects());
        assertFalse(p._upButton.isEnabled());

        p._selectedTable.setRowSelectionInterval(1, 1);
        press(p, "remove");
        assertEquals(List.of("gamma", "ALPINE"), p.getSelectedObjects());
        // Removing Alpha returns it to the available table, which then holds beta and Alpha.
        assertEquals(2, p._availableTable.getRowCount());
        press(p, "removeAll");
        assertEquals(List.of(), p.getSelectedObjects());
        assertFalse(p._removeAllButton.isEnabled());
    }

    @Test
    void timeZonePanelOffersInternationalOrUsZones() {
        TimeZonePanel p = new TimeZonePanel();
        // A new panel has no zone selected.
        assertNull(p.getSelectedTimeZone());
        p.setSelectedTimeZone(TimeZone.getTimeZone("US/Central"));
        assertTrue(p._usTzRadio.isSelected());
        // Choosing a U.S. zone turns on the U.S. radio, and the combo then holds exactly the U.S.
        // list.
        assertEquals(TimeZonePanel.m_usTimeZones.length, p.timeZoneCombo.getItemCount());
        assertEquals("US/Central", p.getSelectedTimeZone().getID());

        p._intTzRadio.doClick();                              // the whole list, first zone chosen
        assertEquals(p.m_timeZonesLabels.length, p.timeZoneCombo.getItemCount());
        p.setSelectedTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Asia/Tokyo", p.getSelectedTimeZone().getID());

        p.setInternationalOnly();                             // the chooser of TimeZoneField
        assertFalse(p._usTzRadio.isVisible());
        p.setSelectedTimeZone(TimeZone.getTimeZone("US/Eastern"));
        // With the U.S. radio hidden, a U.S. zone is shown under the international radio and still
        // comes back by its id.
        assertTrue(p._intTzRadio.isSelected());
        assertEquals("US/Eastern", p.getSelectedTimeZone().getID());
        // savePanel is given null and is expected to accept.
        assertTrue(p.savePanel(null));
    }
}
