/*
 * Only three constant names; the enum carries no fields or methods.
 */
package hec.hecmath;

/**
 * How the values of a time series relate to time: instantaneous, period average, or period
 * cumulative.
 */
public enum DataType
{
	Inst, PerAvg, PerCum
}
