/*
 * Presents the caller's list of TIN identifiers as a three-column table, with each row's name
 * taken from the identifier's display name and its start and end taken from its time span. Times
 * are formatted in one zone that is fixed at construction. Row count and cell values read the list
 * again on every call, so the table shows whatever the list holds when it is next asked.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.table.AbstractTableModel;

/**
 * Shows a list of TIN identifiers in a JTable (name, start and end time in the display zone). The
 * list is the caller's own: the model reads and changes it in place.
 *
 * @param <T> the kind of identifier listed
 */
public class TinIdentifierSelectionModel<T extends ITINIdentifier> extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = { "Name", "Start", "End" };
	private final List<T> _data;
	private final TimeZone _timeZone;

	public TinIdentifierSelectionModel(List<T> data, TimeZone timeZone)
	{
		_data = data;
		// A null zone falls back to the JVM default as it is at construction, so later changes to
		// the default do not reach this model.
		_timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	/** The listed identifiers (the list given to the constructor). */
	public List<T> getData()
	{
		return _data;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	/** Whether the identifier is listed (by equals). */
	public boolean isObjectInTable(T identifier)
	{
		return _data.contains(identifier);
	}

	@Override
	public int getRowCount()
	{
		return _data == null ? 0 : _data.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column)
	{
		// Columns past the three named ones get AbstractTableModel's spreadsheet-style letter
		// names.
		return column < COLUMN_NAMES.length ? COLUMN_NAMES[column] : super.getColumnName(column);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		T identifier = _data.get(rowIndex);
		switch (columnIndex)
		{
			case 0:
				return identifier.getDisplayName(null, null, _timeZone);
			case 1:
				// A missing time span gives an empty cell instead of an exception.
				return identifier.getTinTimespan() == null ? null : format(identifier.getTinTimespan().getStartDate());
			case 2:
				return identifier.getTinTimespan() == null ? null : format(identifier.getTinTimespan().getEndDate());
			default:
				return null;
		}
	}

	private String format(Date date)
	{
		if (date == null)
			return null;
		// The pattern gives a two-digit day, the month abbreviation in the default locale, a
		// four-digit year, then 24-hour hours and minutes. A new formatter per call means no
		// SimpleDateFormat, which is not thread-safe, is shared.
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
		format.setTimeZone(_timeZone);
		return format.format(date);
	}
}
