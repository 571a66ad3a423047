/*
 * Exercises a chart model built over a map of snapshots keyed by item and date, and the load and
 * save round trip of a threshold editing panel. The first test fills the map for two items and
 * checks which snapshot each dated lookup lands on, the earliest date, the units and the item
 * order. The second loads a threshold into the panel, saves a copy, and checks that the label
 * format's value placeholder is filled in and that a null value survives.
 */
package hec.gfx2d.swing.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.gfx2d.swing.charts.data.ChartSnapshot;
import hec.gfx2d.swing.charts.data.ChartSnapshotsMap;
import hec.gfx2d.swing.charts.data.DefaultChartModel;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.thresholds.EditThresholdPanel;
import hec.gfx2d.swing.charts.thresholds.Threshold;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A chart model answers from the snapshot nearest a date; a threshold edited in its panel. */
class ChartPiecesTest
{
	@Test
	void chartModelTakesTheNearestSnapshot()
	{
		ChartSnapshotsMap map = new ChartSnapshotsMap();
		RmaDataId b = new RmaDataId("B"), a = new RmaDataId("A");
		map.put(b, new Date(1000), new ChartSnapshot(1, 0, 2, 3, "cfs"));
		map.put(b, new Date(5000), new ChartSnapshot(5, 4, 6, 0, "cfs"));
		map.put(a, new Date(5000), new ChartSnapshot(9, 9, 9, 0, "ft"));
		DefaultChartModel model = new DefaultChartModel(b, map);
		// Date 4000 is 1000 from the snapshot at 5000 and 3000 from the one at 1000, so the later
		// snapshot's value 5 is expected.
		assertEquals(5.0, model.getValue(b, new Date(4000)));
		// Date 1200 lies nearest 1000, whose snapshot carries quality 3.
		assertEquals(3, model.getQuality(b, new Date(1200)));
		assertEquals(new Date(1000), model.getEarliestDate());
		assertEquals("cfs", model.getUnits(b));
		// Item B was put first, yet A is expected first in the id list.
		assertEquals(List.of(a, b), model.getItemIds());
		// Item A's only snapshot is at 5000, yet date 0 is expected to give NaN rather than that
		// snapshot's 9.
		assertEquals(Double.NaN, model.getValue(a, new Date(0)));
	}

	@Test
	void thresholdPanelKeepsItsFields()
	{
		Threshold t = new Threshold();
		t.setValue(12.5);
		t.setLabelFormat("Flood %v");
		EditThresholdPanel panel = new EditThresholdPanel();
		panel.load(t);
		Threshold copy = panel.save();
		assertEquals(12.5, copy.getValue());
		assertEquals("Flood 12.5", copy.getLabel());
		t.setValue(null);
		panel.load(t);
		assertNull(panel.save().getValue());
		// Even with a null value, the saved label must not keep the raw placeholder.
		assertFalse(panel.save().getLabel().contains("%v"));
	}
}
