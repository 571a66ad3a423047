/*
 * Holds only the FileFormat enum, whose one constant Unknown stands for an unidentified format.
 */
package hec.metvue.base.tin.spatialUtil;

/**
 * Reader of the grids of the River Forecast Centers; only its file formats are named here.
 */
class RfcGridReader
{
  /** The format of a grid file; Unknown until it is known. */
  enum FileFormat
  {
    Unknown
  }
}
