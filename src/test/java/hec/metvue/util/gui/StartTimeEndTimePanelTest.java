/*
 * Drives two Swing panels without showing them. The time window panel is set through its start and
 * end date panels and its filtering type. It must fire "timespaninfochanged" to listeners and read
 * every value back. The time zone picker turns a region zone into a fixed offset for the standard
 * selection and keeps the region zone for all.
 */
package hec.metvue.util.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;
import hec.metvue.util.ioconstraints.TimeFilterOptions;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The time window panel as 021's TimeFilterPanel loads and reads it, and the time zone picker. */
class StartTimeEndTimePanelTest {

    @Test
    void timeWindowReadsBackAndTellsItsChanges() {
        StartTimeEndTimePanel panel = new StartTimeEndTimePanel(TimeZone.getTimeZone("GMT"));
        AtomicInteger changes = new AtomicInteger();
        // Counting events shows that the setters fire property changes rather than only storing
        // values.
        panel.addPropertyChangeListener("timespaninfochanged", e -> changes.incrementAndGet());

        panel.setTimeFilteringType(TimeFilterOptions.TimeSpanFilteringType.Intersection);
        panel.getStartDatePanel().setDateRelative(true);
        // Minus 36 hours in milliseconds.
        panel.getStartDatePanel().setRelativeDateOffset(-36L * 3600000L);
        panel.getEndDatePanel().setExplicitDate(new Date(1577836800000L));
        assertTrue(changes.get() > 0);

        assertEquals(TimeFilterOptions.TimeSpanFilteringType.Intersection, panel.getTimeFilteringType());
        assertTrue(panel.getStartDatePanel().isDateRelative());
        assertEquals(-36L * 3600000L, panel.getStartDatePanel().getRelativeDateOffset());
        // The explicit end is shown as text in the panel's GMT zone, in the field's own format.
        assertEquals("01Jan2020 0000", panel.getEndDatePanel().explicitDateTime.getText());
        // text that reads as no date leaves the last good one
        panel.getEndDatePanel().explicitDateTime.setText("soon");
        assertEquals(new Date(1577836800000L), panel.getEndDatePanel().getExplicitDate());
    }

    @Test
    void standardSelectionGivesAFixedOffsetZone() {
        TimeZonePickerPanel picker = new TimeZonePickerPanel(TimeZone.getTimeZone("America/Chicago"), TimeZoneSelectionType.standard);
        // The standard selection keeps Chicago's raw offset of minus six hours and drops daylight
        // saving.
        assertEquals(TimeZone.getTimeZone("GMT-06:00").getRawOffset(), picker.getSelectedTimeZone().getRawOffset());
        assertEquals(false, picker.getSelectedTimeZone().useDaylightTime());
        TimeZonePickerPanel halfHour = new TimeZonePickerPanel(TimeZone.getTimeZone("Asia/Kolkata"), TimeZoneSelectionType.standard);
        // 19800000 ms is five and a half hours, so half-hour offsets survive the standard
        // selection.
        assertEquals(19800000, halfHour.getSelectedTimeZone().getRawOffset());
        TimeZonePickerPanel all = new TimeZonePickerPanel(TimeZone.getTimeZone("America/Chicago"), TimeZoneSelectionType.all);
        // With the all selection, the region zone is returned under its own id.
        assertEquals("America/Chicago", all.getSelectedTimeZone().getID());
    }
}
