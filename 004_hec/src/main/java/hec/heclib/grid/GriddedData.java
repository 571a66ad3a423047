/*
 * Names one DSS grid record and moves it between a DSS file and GridData and GridInfo objects. Set
 * the file name and either a full pathname or pathname parts plus times before calling
 * retrieveGriddedData or storeGriddedData. Both methods build the record name through pathname()
 * on each call. HecDss is opened on every call, and each failure is turned into a status code
 * instead of an exception.
 */
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.GridContainer;

/**
 * Reads and stores one grid record of a DSS file: its header (GridInfo) and its cells (GridData).
 * The record is named by a full pathname, or by its parts and the grid times, which give the D
 * and E parts.
 */
public class GriddedData
{
	private String _dssFileName = "";
	private String _pathname = "";
	/**
	 * Null means the full pathname is used; when set, the parts take precedence over _pathname.
	 */
	private String _pathnameParts;
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public void setDSSFileName(String dssFileName)
	{
		_dssFileName = dssFileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = pathname;
		_pathnameParts = null;
	}

	/** Parts of the pathname without its times ("/A/B/C///F/" or "C"), completed by the grid times. */
	public void setPathnameParts(String parts)
	{
		_pathnameParts = parts;
	}

	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		// Copies the times, so later changes to the caller's HecTime objects do not move the
		// record name.
		_startTime = new HecTime(start);
		_endTime = new HecTime(end);
	}

	/** A grid of one instant: the end time, with no start. */
	public void setGridTime(HecTime time)
	{
		_startTime = new HecTime();
		_endTime = new HecTime(time);
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		setGriddedTimeWindow(start, end);
	}

	/** The pathname of the record: the one set, or the parts with the D and E parts from the times. */
	String pathname()
	{
		if (_pathnameParts == null) {
			return _pathname;
		}
		// A bare C part is wrapped as "///C////" so it parses as a pathname. Splitting the result
		// on "/" with limit -1 keeps empty parts, which puts A, B and C at indices 1 to 3 and F at
		// 6.
		String[] p = new DSSPathname(_pathnameParts.indexOf('/') < 0 ? "///" + _pathnameParts + "////" : _pathnameParts).getPathname().split("/", -1);
		// With a start time, D is the start and E the end. With only an end time, as setGridTime
		// leaves it, D is the end and E is empty.
		String d = _startTime.isDefined() ? dssTime(_startTime) : dssTime(_endTime);
		String e = _startTime.isDefined() ? dssTime(_endTime) : "";
		return "/" + p[1] + "/" + p[2] + "/" + p[3] + "/" + d + "/" + e + "/" + p[6] + "/";
	}

	private static String dssTime(HecTime t)
	{
		// Joins date style 104 and the time, then upper-cases the result, e.g. "01JAN2020:2400";
		// an undefined time gives "".
		return t.isDefined() ? (t.date(104) + ":" + t.time()).toUpperCase() : "";
	}

	/**
	 * Reads the grid into gridData and returns its header; status[0] is 0, or negative (and the
	 * header null) when the record is missing or not a grid.
	 */
	public GridInfo retrieveGriddedData(boolean readData, GridData gridData, int[] status)
	{
		try {
			DataContainer dc = HecDss.open(_dssFileName, true).get(pathname());
			// A result that is not a grid container, or a grid without cells, is reported as -1
			// just like a thrown exception; status must hold at least one element.
			if (!(dc instanceof GridContainer) || ((GridContainer) dc).getGridData() == null) {
				status[0] = -1;
				return null;
			}
			GridData stored = ((GridContainer) dc).getGridData();
			// The header is always copied to gridData and the cells only when readData is set. The
			// returned header is the same object gridData now holds.
			gridData.setGridInfo(stored.getGridInfo());
			if (readData) {
				gridData.setData(stored.getData());
			}
			status[0] = 0;
			return stored.getGridInfo();
		}
		catch (Exception e) {
			status[0] = -1;
			return null;
		}
	}

	/** Stores the grid under the pathname; 0, or -1 when it could not be written. */
	public int storeGriddedData(GridInfo gridInfo, GridData gridData)
	{
		GridContainer gc = new GridContainer();
		gc.fullName = pathname();
		gc.fileName = _dssFileName;
		// Attaches the header to the caller's gridData, so that object changes even when the write
		// fails.
		gridData.setGridInfo(gridInfo);
		gc.gridData = gridData;
		try {
			HecDss.open(_dssFileName, false).put(gc);
			return 0;
		}
		catch (Exception e) {
			return -1;
		}
	}

	/** Releases the record (nothing stays open between calls). */
	public void done()
	{
	}
}
