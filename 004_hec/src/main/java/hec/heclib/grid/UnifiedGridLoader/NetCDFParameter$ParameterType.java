/*
 * Tags which physical quantity a grid variable carries, with NONE for header values.
 */
package hec.heclib.grid.UnifiedGridLoader;

/**
 * The physical parameter a NetCDF grid variable holds; NONE for header values.
 */
public enum NetCDFParameter$ParameterType
{
	NONE, PRECIPITATION
}
