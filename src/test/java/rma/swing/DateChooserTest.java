package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Job 024-6: the month calendar's navigation tells its listeners; the label and check box panel. */
class DateChooserTest {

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
        b.get(0).doClick();
        assertEquals(1, told.size());
        assertEquals(Calendar.FEBRUARY, dc.getSelectedDate().get(Calendar.MONTH));
        assertEquals(1, dc.getSelectedDate().get(Calendar.DATE));
        b.get(3).doClick();
        assertEquals(2021, dc.getSelectedDate().get(Calendar.YEAR));
        assertEquals(2, told.size());
    }

    @Test
    void checkBoxPanelClickTogglesAndFires() {
        CheckBoxPanel p = new CheckBoxPanel("Label", false);
        int[] fired = new int[1];
        p.addActionListener(e -> fired[0]++);
        p.doClick();
        assertTrue(p.isSelected());
        assertEquals(1, fired[0]);
        assertEquals("Label", p.getText());
        p.setSelected(false);
        assertFalse(p.isSelected());
    }
}
