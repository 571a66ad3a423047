package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.util.Vector;

import rma.util.PrecipColorContour;

/**
* A map object that represents a single grid layer.
*/
public class SingleGrid implements MapObjectInterface
{
	// No data value for grid cells
	public final static float NODATA = -9999.0f;
	
	private GridInfo 	gridInfo;
	private GridData 	gridData;
	private WorldRect 	extent;
	private String		pathName;
	
	/**
	 * Constructor
	 */
	public SingleGrid(GridData gridData,
					  String pathName)
	{
		this.gridData	= gridData;
		this.pathName	= pathName;
		
		// Default the GridInfo
		//---------------------
		if (gridData != null)
		{
			this.gridInfo	= gridData.getGridInfo();
		}
		else
		{
			this.gridInfo	= null;
		}
	}
	
	/**
	 * Get the gridInfo parameter
	 * @return GridInfo object
	 */
	public GridInfo getGridInfo()
	{
		return gridInfo;
	}
	
	/**
	 * Get the gridData parameter
	 * @return GridData object
	 */
	public GridData getGridData()
	{
		return gridData;
	}
	
	public float[] getData()
	{
		if (gridData == null)
		{
			// With no grid data an empty array is returned, so index checks against its length
			// reject every point.
			float[] emptyData = {};
			return emptyData;
		}
		else
		{
			return gridData.getData();
		}	
	}
	
	
	
	/**
	 *  Get the number of data values in the horizontal direction
	 */
	public int getAreaWidth()
	{
		if (gridInfo == null)
		{
			return 0;
		}	
		else
		{	
			return gridInfo.getNumberOfCellsX();
		}	
	}
	
	/**
	*  Get the number of data values in the vertical direction
	*/
	public int getAreaHeight()
	{
		if (gridInfo == null)
		{
			return 0;
		}	
		else
		{	
			return gridInfo.getNumberOfCellsY();
		}	
	}
	
	/**
	 *  Get the cell size in the East/West direction
	 */
	public double getResolutionX()
	{
		if (gridInfo == null)
		{
			return 0;
		}	
		else
		{	
			return gridInfo.getCellSize();
		}	
	}
	
	/**
	 *  Get the cell size in the North/South direction
	 */
	public double getResolutionY()
	{
		if (gridInfo == null)
		{
			return 0;
		}	
		else
		{	
			// Both directions report the same cell size, so cells are square.
			return gridInfo.getCellSize();
		}	
	}

	/**
	 *  Unload the data
	 */
	public void unload()
	{

	}

	/**
	 *  Load the data
	 */
	public void load()
	{
	
	}

	/**
	*  Get the extent.
	*/
	public WorldRect getExtent()
	{
		// The extent is built once and cached; gridInfo is only assigned in the constructor.
		if (extent == null)
		{
			if (gridInfo == null)
			{
				return null;
			}
			else
			{
				double cellSize = gridInfo.getCellSize();
				double cellX	= gridInfo.getLowerLeftCellX();
				double cellY 	= gridInfo.getLowerLeftCellY();
				double cellsX	= gridInfo.getNumberOfCellsX();
				double cellsY	= gridInfo.getNumberOfCellsY();
				// Bounds come from the lower-left cell indices scaled by cell size. Example: cell
				// size 2000, lower-left cell (10, 5), 100 by 50 cells gives west 20000, south
				// 10000, east 220000, north 110000.
				extent = new WorldRect(cellX * cellSize,
									   (cellY + cellsY) * cellSize,
									   (cellX + cellsX) * cellSize,
									   cellY * cellSize);
			}
		}	
		return extent;
	}
	
	/**
	 * Return the NoData value
	 */
	public double getNoDataValue()
	{
		// This is the marker getValueAtPt returns for points with no cell, not the NODATA
		// constant.
		return Double.NEGATIVE_INFINITY;
	}
	
	/**
	 *  Get the elevation value at the point
	 */
	public double getElevation( WorldPt pt )
	{
		float val = getValueAtPt(pt);
		if (val == Float.NEGATIVE_INFINITY)
		{
			return Double.NEGATIVE_INFINITY;
		}
		else
		{
			return (double)val;
		}
	}
	
	
	/**
	 *  Get the data value at the point
	 */
	public float getValueAtPt( WorldPt pt )
	{
		WorldRect datasetExtent = getExtent();
		if (datasetExtent == null) return Float.NEGATIVE_INFINITY;
		
		if (!datasetExtent.contains(pt)) return Float.NEGATIVE_INFINITY;

		// yDim is the last row index. Rows count up from the south, so the distance below the
		// north edge is subtracted. Example: height 50, res 2000, a point 3000 below the north
		// edge gives (int)1.5 = 1, so yPt = 48.
		int yDim = getAreaHeight() - 1;
		int xDim = getAreaWidth();
		double res = getGridInfo().getCellSize();
		
		int xPt = (int)((pt.e - datasetExtent.w)/res);
		// A point exactly on the east edge gives xPt equal to xDim, which is rejected here.
		if (xPt >= xDim) return Float.NEGATIVE_INFINITY;

		int yPt = yDim - (int)((datasetExtent.n - pt.n)/res);		
		// A point exactly on the south edge gives yPt of -1, which is rejected here.
		if (yPt < 0) return Float.NEGATIVE_INFINITY;

		float[] grid = getData();
		
		// Assumes values are stored row by row, xDim per row, starting with the southernmost row.
		int idx = xPt + yPt * xDim;
		if (idx < grid.length)
		{
			return grid[idx];
		}
		else
		{
			return Float.NEGATIVE_INFINITY;
		}
	}	
	
	/**
	 *  Set the extent.
	 */
	public void setExtent(WorldRect extent)
	{
	
	}
	
	/**
	 * Get the name
	 */
	public String getName()
	{
		return getPathName();
	}
	
	/**
	 * Report the pathname associated with this SingleGrid
	 */
	public String getPathName()
	{
		return pathName;
	}
	

	/**
	 * Get the MapIdentifier
	 */
	public MapIdentifier getMapIdentifier()
	{
		// Each call returns a new MapIdentifier; nothing is stored.
		return new MapIdentifier();
	}

	/**
	 * Set the MapIdentifier
	 */
	public void setMapIdentifier(MapIdentifier mapIdentifier)
	{

	}
	
	/**
	 * Get the min elevation value
	 */
	public double getMinimumElevation()
	{
		if (gridInfo != null)
		{
			return gridInfo.getMinDataValue();
		}
		else
		{
			return 0.;
		}
	}

	/**
	 * Get the max elevation value
	 */
	public double getMaximumElevation()
	{
		if (gridInfo != null)
		{
			// The reported maximum is always 0.01 above the stored maximum.
			return gridInfo.getMaxDataValue()+.01;
		}
		else
		{
			return 0.;
		}
	}	
	
	/**
	 *  Get the Row and Col at a given point
	 */
	public int[] getRowColAtPt( WorldPt pt )
	{
		WorldRect datasetExtent = getExtent();

		// Stays {-1, -1} when there is no grid or the point falls outside it.
		int rowCol[] = new int[2];
		rowCol[0] = -1;
		rowCol[1] = -1;
		
		if (datasetExtent == null) return rowCol;
		if ((gridInfo == null) || (gridData == null)) return rowCol;		
		if (!datasetExtent.contains(pt)) return rowCol;
		


		int yDim = getAreaHeight() - 1;
		int xDim = getAreaWidth();
		
		double res = getGridInfo().getCellSize();
		int xPt = (int)((pt.e - datasetExtent.w)/res);
		if (xPt >= xDim) return rowCol;

		int yPt = yDim - (int)((datasetExtent.n - pt.n)/res);		
		if (yPt < 0) return rowCol;

		float[] grid = getData();
		int idx = xPt + yPt * xDim;
		if (idx < grid.length)
		{
			double llx = gridInfo.getLowerLeftCellX();
			double lly = gridInfo.getLowerLeftCellY();
			rowCol[0] = yPt + (int)lly;
			rowCol[1] = xPt + (int)llx;
		}
		return rowCol;
	}	
	
	/**
	 * Get the data record
	 */
	public GridGlyphDataRecord getDataRecord()
	{
		// The record is built once. A path that fails to parse, or has fewer than five parts,
		// keeps the default colour contour.
		if (dataRecord == null)
		{
			dataRecord = new GridGlyphDataRecord();
			Vector parts = DSSPathname.parseDssPath(this.getPathName());
			
			if (parts == null)
			{
				return dataRecord;
			}
			else if (parts.size() < 5)
			{
				return dataRecord;
			}
			else
			{
				// C part of the pathname
				if (parts.elementAt(2).toString().equals("PRECIP"))
				{
					dataRecord.setColorContour(new PrecipColorContour());
				}
			}
		}
		return dataRecord;
	}
	
	
	/**
	 * Get the CoordinateReferenceSystem
	 */
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}
	GridGlyphDataRecord dataRecord;
}
