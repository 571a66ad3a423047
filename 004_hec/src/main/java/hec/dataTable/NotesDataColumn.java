/*
 * Read-only table column that shows, for each time of a TimeSeriesContainer, that time's text
 * note, or else its integer notes joined by blanks. The row count comes from the container's
 * times, which the constructor loads into _times. getValue reads the notes arrays of the same
 * container. updateContainer writes nothing back.
 */
package hec.dataTable;

import hec.io.TimeSeriesContainer;

/** The notes of a series' values: the text notes, or the integer notes joined by blanks. */
public class NotesDataColumn extends DataColumn
{
	public NotesDataColumn(TimeSeriesContainer tsc)
	{
		super(tsc);
		if (tsc.times != null) {
			_times.set(tsc.times, tsc.timeGranularitySeconds, tsc.julianBaseDate);
		}
		_editable = false;
	}

	@Override
	public String getName()
	{
		return super.getName() + "\nNotes";
	}

	@Override
	public int getNumberValues()
	{
		return _times.numberElements();
	}

	@Override
	public String getValue(int ordinate, boolean format)
	{
		// Text notes win over integer notes for every ordinate they reach, and a null text note
		// shows as "". Integer notes are used only past the end of the text notes: {3, 14} gives
		// "3 14".
		if (_container.cnotes != null && ordinate < _container.cnotes.length) {
			return _container.cnotes[ordinate] == null ? "" : _container.cnotes[ordinate];
		}
		if (_container.inotes != null && ordinate < _container.inotes.length) {
			StringBuilder b = new StringBuilder();
			for (int v : _container.inotes[ordinate]) {
				b.append(b.length() > 0 ? " " : "").append(v);
			}
			return b.toString();
		}
		return "";
	}

	@Override
	protected Object getObject(int ordinate)
	{
		return getValue(ordinate, false);
	}

	@Override
	public int updateContainer(int lastOrdinate, int[] comparisons, boolean useLastDefined)
	{
		return 0;
	}
}
