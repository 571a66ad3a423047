/*
 * Drives the table model over a record with one curve and over an extended record with two named
 * curves, editing cells and storing the results into fresh records. Times are minutes from the
 * start of the year, at 1440 per day.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A seasonal curve is shown in the table by day of the year, without its closing point, and stored back
 * with the closing point a year after the first.
 */
class SeasonalRecordTableModelTest {
    @Test
    void aSeasonalCurveIsShownByDayAndStoredBack() {
        SeasonalRecord record = new SeasonalRecord();
        // In minutes, 1440 is day 1, 32 * 1440 is day 32 (01FEB), and 366 * 1440 is the closing
        // point a year after the first.
        record.setArrays(new int[] {1440, 32 * 1440, 182 * 1440, 366 * 1440}, new double[] {100, 150, 80, 100});
        record.setParameterId(3);
        SeasonalRecordTableModel model = new SeasonalRecordTableModel(new String[] {"Date", "Flow"}, record,
                new boolean[] {true, true});
        assertEquals("01FEB", model.getValueAt(1, 0));
        // The table has more rows than the three shown points, leaving blank rows for entry.
        assertEquals(13, model.getRowCount());
        // The value is entered as text and parsed, changing 150 to 120 at 01FEB.
        model.setValueAt("120", 1, 1);

        SeasonalRecord stored = new SeasonalRecord();
        model.storeData(stored);
        assertArrayEquals(new int[] {1440, 32 * 1440, 182 * 1440, 366 * 1440}, stored.getTimeArray());
        assertArrayEquals(new double[] {100, 120, 80, 100}, stored.getDataArray());
        assertEquals(3, stored.getParameterId());
    }
    @Test
    void aBlankCellOfTheSecondCurveIsStoredMissingAndAFullTableIsStored() {
        SeasonalRecordExt record = new SeasonalRecordExt();
        // NEGATIVE_INFINITY marks the blank value in the second curve.
        record.setArrays(new int[] {1440, 32 * 1440, 366 * 1440},
                new double[][] {{100, 150, 100}, {5, Double.NEGATIVE_INFINITY, 5}}, new String[] {"A", "B"});
        SeasonalRecordTableModel model = new SeasonalRecordTableModel(new String[] {"Date", "A", "B"}, record,
                new boolean[] {true, true, true});
        SeasonalRecordExt stored = new SeasonalRecordExt();
        model.storeData(stored);
        // The blank stays NEGATIVE_INFINITY in the stored curve rather than being dropped.
        assertArrayEquals(new double[] {5, Double.NEGATIVE_INFINITY, 5}, stored.getDataArray()[1]);

        // Rows from 2 onward get a March day and a value, so every row holds data.
        for (int row = 2; row < model.getRowCount(); row++) {
            model.setValueAt(String.format("%02dMAR", row), row, 0);
            model.setValueAt("7", row, 1);
        }
        model.storeData(stored);
        // A full table stores one point per row plus the closing point.
        assertEquals(model.getRowCount() + 1, stored.getTimeArray().length);
    }
}
