/*
 * Names the grid data or header slot that a NetCDF variable or attribute fills when a grid is
 * built.
 */
package hec.heclib.grid.UnifiedGridLoader;

/**
 * The grid property a NetCDF variable or attribute supplies.
 */
public enum NetCDFParameter$InfoType
{
	GridData, DataUnits, NumberOfCellsX, NumberOfCellsY, LowerLeftCellX, LowerLeftCellY, CellSize, StartTime, EndTime
}
