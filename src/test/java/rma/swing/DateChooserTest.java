/*
 * Checks the month calendar: its navigation buttons step the month or year and tell action
 * listeners, a click in the painted day grid selects that day, stepping into the minimum date's
 * month selects the minimum, and the check box panel toggles and fires. The buttons helper gathers
 * all nested buttons in component order, which the tests index into.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The month calendar's navigation tells its listeners; the label and check box panel. */
class DateChooserTest {

    /**
     * Depth-first walk of the container tree; a button is collected and not searched further, any
     * other container is searched recursively.
     */
    private static void buttons(Container c, List<JButton> out) {
        for (Component x : c.getComponents()) {
            if (x instanceof JButton) {
                out.add((JButton) x);
            } else if (x instanceof Container) {
                buttons((Container) x, out);
            }
        }
    }

    @Test
    void monthAndYearButtonsMoveTheDateAndTellListeners() {
        DateChooser dc = new DateChooser(new GregorianCalendar(2020, Calendar.MARCH, 15));
        List<Calendar> told = new ArrayList<>();
        dc.addActionListener(e -> told.add((Calendar) dc.getSelectedDate().clone()));
        List<JButton> b = new ArrayList<>();
        buttons(dc, b);
        // The first button steps back a month; the day resets to the 1st and listeners are told
        // once.
        b.get(0).doClick();
        assertEquals(1, told.size());
        assertEquals(Calendar.FEBRUARY, dc.getSelectedDate().get(Calendar.MONTH));
        assertEquals(1, dc.getSelectedDate().get(Calendar.DATE));
        // The fourth button steps the year forward, from 2020 to 2021, and tells listeners again.
        b.get(3).doClick();
        assertEquals(2021, dc.getSelectedDate().get(Calendar.YEAR));
        assertEquals(2, told.size());
    }

    /**
     * Turns a cell index into a click point: seven columns of 27-pixel cells under a 20-pixel
     * header, plus 12 to land inside the cell, shifted by the grid's painted offset dx, dy.
     */
    private static void click(DateChooser$CalendarPane pane, int cell, int dx, int dy) {
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, dx + cell % 7 * 27 + 12,
                dy + 20 + cell / 7 * 27 + 12, 1, false));
    }

    @Test
    void aClickSelectsThePaintedDayAndNoneAfterTheMonthsEnd() {
        DateChooser dc = new DateChooser(new GregorianCalendar(2020, Calendar.APRIL, 10));
        DateChooser$CalendarPane pane = null;
        for (Component c : dc.getComponents()) {
            if (c instanceof DateChooser$CalendarPane) {
                pane = (DateChooser$CalendarPane) c;
            }
        }
        // 100 wider and 40 higher than it asks, so the grid is painted 50 right and 20 down.
        pane.setSize(289, 222);
        pane.paint(new BufferedImage(289, 222, BufferedImage.TYPE_INT_RGB).getGraphics());
        // Column of the month's first day counted from the week's first day; adding 7 before the
        // modulo keeps the result non-negative.
        int first = (dc.firstDay - dc.selectedDate.getFirstDayOfWeek() + 7) % 7;
        // Cell first + 14 holds day 15, since day d sits at cell first + d - 1.
        click(pane, first + 14, 50, 20);
        assertEquals(15, dc.getSelectedDate().get(Calendar.DATE));
        // Cell first + 30 would be day 31, which April lacks, so the selection stays on the 15th.
        click(pane, first + 30, 50, 20);
        assertEquals(Calendar.APRIL, dc.getSelectedDate().get(Calendar.MONTH));
        assertEquals(15, dc.getSelectedDate().get(Calendar.DATE));
    }

    @Test
    void steppingIntoTheMinimumsMonthSelectsTheMinimum() {
        DateChooser dc = new DateChooser(new GregorianCalendar(2020, Calendar.JUNE, 10));
        dc.setMinimumDate(new GregorianCalendar(2020, Calendar.MAY, 20));
        List<Integer> told = new ArrayList<>();
        dc.addActionListener(e -> told.add(dc.getSelectedDate().get(Calendar.DATE)));
        List<JButton> b = new ArrayList<>();
        buttons(dc, b);
        // Stepping back from June lands in May, where the minimum date is the 20th; the 20th is
        // selected instead of the 1st, and listeners are told exactly once.
        b.get(0).doClick();
        assertEquals(Calendar.MAY, dc.getSelectedDate().get(Calendar.MONTH));
        assertEquals(List.of(20), told);
    }

    @Test
    void checkBoxPanelClickTogglesAndFires() {
        CheckBoxPanel p = new CheckBoxPanel("Label", false);
        int[] fired = new int[1];
        p.addActionListener(e -> fired[0]++);
        // One click selects the box and fires one action event.
        p.doClick();
        assertTrue(p.isSelected());
        assertEquals(1, fired[0]);
        assertEquals("Label", p.getText());
        p.setSelected(false);
        assertFalse(p.isSelected());
    }
}
