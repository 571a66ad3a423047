/*
 * Lists the storage types a NetCDF value can have, from 16-bit integers to text.
 */
package hec.heclib.grid.UnifiedGridLoader;

/**
 * The type a NetCDF variable or attribute value is stored as.
 */
public enum NetCDFParameter$DataType
{
	SHORT, INT, FLOAT, DOUBLE, STRING
}
