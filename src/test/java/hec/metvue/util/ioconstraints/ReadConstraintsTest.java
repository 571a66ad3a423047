/*
 * Saves and reloads TimeFilterSettings and ReadConstraints through a java.util.prefs node. Each
 * test gets its own uniquely named node under the user root and removes it in finally, so no run
 * sees another run's values. The first test also checks how the filtering type decides whether a
 * span passes a 10 to 20 second window. It also checks that the rectangle constraint appears only
 * once the sub-image constraint is active. The second test checks that clearNodes leaves nothing
 * to load.
 */
package hec.metvue.util.ioconstraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** Time filters pick spans by their kind, and read constraints keep their box and time zone through preferences. */
class ReadConstraintsTest {

    @Test
    void filtersAndConstraintsSurviveSaving() throws Exception {
        Preferences node = Preferences.userRoot().node("metvue-test-" + UUID.randomUUID());
        try {
            TimeFilterSettings filter = new TimeFilterSettings();
            filter.setEnableTimeFiltering(true);
            filter.setAbsoluteBegDate(new Date(10_000));
            filter.setAbsoluteEndDate(new Date(20_000));
            filter.setTimeSpanFilteringType(TimeFilterOptions.TimeSpanFilteringType.Union);
            // The span from 5 to 15 s overlaps the 10 to 20 s window, and that is enough under
            // Union.
            assertTrue(filter.checkDateFilters(new Date(5_000), new Date(15_000)));
            filter.setTimeSpanFilteringType(TimeFilterOptions.TimeSpanFilteringType.Intersection);
            // Under Intersection the same span fails, while 12 to 15 s, which lies wholly inside
            // the window, passes.
            assertFalse(filter.checkDateFilters(new Date(5_000), new Date(15_000)));
            assertTrue(filter.checkDateFilters(new Date(12_000), new Date(15_000)));
            filter.saveSettings(node);
            TimeFilterSettings loaded = new TimeFilterSettings();
            loaded.loadSettings(node);
            assertEquals(TimeFilterOptions.TimeSpanFilteringType.Intersection, loaded.getTimeSpanFilteringType());
            assertEquals(new Date(20_000), loaded.getAbsoluteEndDate());

            ReadConstraints constraints = new ReadConstraints(TimeZone.getTimeZone("America/Chicago"));
            constraints.setUseAlternateTimeZoneForRead(true);
            // There is no rectangle while the sub-image constraint is inactive.
            assertNull(constraints.getRectConstraint(null));
            constraints.getExtentReadConstraint().setSubImageConstraintActive(true);
            constraints.getExtentReadConstraint().setCustomRectConstraint(
                    new MinMaxBoxLL(new LatLonPoint(-100, 30), new LatLonPoint(-90, 40)));
            // The custom lon/lat box comes back with x as longitude and y as latitude, so min x is
            // -100 and max y is 40.
            MinMaxBox box = constraints.getRectConstraint(null);
            assertEquals(-100, box.min().getX(), 1e-9);
            assertEquals(40, box.max().getY(), 1e-9);
            // Changes mark the constraints as modified, while a freshly loaded copy is not.
            assertTrue(constraints.isModified());
            constraints.saveSettings(node, null);

            // The no-argument constructor takes its time zone from the saved settings, as the
            // America/Chicago id read back shows.
            ReadConstraints back = new ReadConstraints();
            back.loadSettings(node, null);
            assertFalse(back.isModified());
            assertTrue(back.isUseAlternateTimeZoneForRead());
            assertEquals("America/Chicago", back.getTzData().getID());
            assertEquals(-90, back.getRectConstraint(null).max().getX(), 1e-9);
        } finally {
            node.removeNode();
        }
    }

    @Test
    void clearedTimeFilterIsNotReadBack() throws Exception {
        Preferences node = Preferences.userRoot().node("metvue-test-" + UUID.randomUUID());
        try {
            TimeFilterSettings filter = new TimeFilterSettings();
            filter.setEnableTimeFiltering(true);
            filter.saveSettings(node);
            // clearNodes removes what saveSettings wrote, so loading falls back to filtering
            // disabled.
            TimeFilterSettings.clearNodes(node);
            TimeFilterSettings loaded = new TimeFilterSettings();
            loaded.loadSettings(node);
            assertFalse(loaded.isEnableTimeFiltering());
        } finally {
            node.removeNode();
        }
    }
}
