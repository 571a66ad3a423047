/*
 * Pairs a flat array of cell values with the GridInfo header that gives its width. getValueAt
 * indexes through the header's x cell count, and updateStatistics writes max, min and mean back
 * into that header, so both parts must be set before either method is used.
 */
package hec.heclib.grid;

import java.io.Serializable;

/**
 * The cell values of a grid with its header. Values are kept row by row, starting with the
 * southernmost row; a missing cell is -Float.MAX_VALUE.
 */
public class GridData implements Serializable
{
	public static final float UNDEFINED_FLOAT = -Float.MAX_VALUE;

	private float[] _data;
	private GridInfo _gridInfo;

	public GridData()
	{
	}

	public GridData(float[] data, GridInfo gridInfo)
	{
		_data = data;
		_gridInfo = gridInfo;
	}

	public float[] getData()
	{
		return _data;
	}

	public void setData(float[] data)
	{
		_data = data;
	}

	public GridInfo getGridInfo()
	{
		return _gridInfo;
	}

	public void setGridInfo(GridInfo gridInfo)
	{
		_gridInfo = gridInfo;
	}

	/** The value of the cell in a column (from the west) and row (from the south). */
	public float getValueAt(int column, int row)
	{
		// Rows are laid out west to east, starting from the south: with 4 cells in x, column 1 of
		// row 2 is index 2 * 4 + 1 = 9.
		return _data[row * _gridInfo.getNumberOfCellsX() + column];
	}

	/** Recomputes the header's max, min and mean from the defined cells. */
	public void updateStatistics()
	{
		float max = UNDEFINED_FLOAT, min = UNDEFINED_FLOAT;
		double sum = 0;
		int n = 0;
		for (float v : _data) {
			// Missing and NaN cells are skipped; when no cell is defined, max, min and mean all
			// stay UNDEFINED_FLOAT.
			if (v == UNDEFINED_FLOAT || Float.isNaN(v)) continue;
			if (n == 0 || v > max) max = v;
			if (n == 0 || v < min) min = v;
			sum += v;
			n++;
		}
		_gridInfo.setDataInfo(max, min, n == 0 ? UNDEFINED_FLOAT : (float) (sum / n));
	}
}
