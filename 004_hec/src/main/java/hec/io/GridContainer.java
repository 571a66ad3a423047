/*
 * Holds one grid record's data; the grid's header is read from that data each time rather than
 * kept separately.
 */
package hec.io;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

/**
 * One grid record: its cell values and header.
 */
public class GridContainer extends DataContainer
{
	public GridData gridData;

	public GridContainer()
	{
	}

	public GridData getGridData()
	{
		return gridData;
	}

	public void setGridData(GridData gridData)
	{
		this.gridData = gridData;
	}

	/** The header of the grid, or null when there is none. */
	public GridInfo getGridInfo()
	{
		// With no grid data set, there is no header.
		return gridData == null ? null : gridData.getGridInfo();
	}
}
