/*
 * Indexes snapshots first by date, then by item. A TreeMap keeps the dates sorted, so the key view
 * that dateSet returns iterates from the earliest date. idSet gathers every item seen at any date.
 */
package hec.gfx2d.swing.charts.data;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** The snapshots of a chart: each date's value of each item. */
public class ChartSnapshotsMap
{
	private final Map<Date, Map<RmaDataId, ChartSnapshot>> _byDate = new TreeMap<>();

	public void put(RmaDataId id, Date date, ChartSnapshot snapshot)
	{
		// A second put for the same item and date replaces the earlier snapshot.
		_byDate.computeIfAbsent(date, d -> new HashMap<>()).put(id, snapshot);
	}

	/** The item's snapshot at the date; an empty (NaN) one when there is none. */
	public ChartSnapshot find(RmaDataId id, Date date)
	{
		Map<RmaDataId, ChartSnapshot> at = _byDate.get(date);
		ChartSnapshot s = at == null ? null : at.get(id);
		return s != null ? s : new ChartSnapshot(Double.NaN, Double.NaN, Double.NaN, 0, "");
	}

	public Set<Date> dateSet()
	{
		return _byDate.keySet();
	}

	public Set<RmaDataId> idSet()
	{
		Set<RmaDataId> ids = new TreeSet<>();
		// An item found at several dates appears only once, because the TreeSet drops duplicates
		// and keeps the ids sorted by name.
		_byDate.values().forEach(m -> ids.addAll(m.keySet()));
		return ids;
	}
}
