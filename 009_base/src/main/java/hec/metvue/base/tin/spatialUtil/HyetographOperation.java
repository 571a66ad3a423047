/*
 * Holds a set of basin options and a coordinate conversion, so the BasinComps transpose step can
 * run as a TinOperation on each grid handed to apply. Both values are fixed at construction and
 * reused for every grid.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.data.UnitsConversionException;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinOperation;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.util.logging.Level;

/**
 * TinOperation that turns and moves each grid as the basin options ask before its hyetographs are computed.
 */
class HyetographOperation
  implements TinOperation
{
  private TinBasinOptions computeParams;
  private ICoordinateConversion coordConversion;
  
  private HyetographOperation(TinBasinOptions computeParams, ICoordinateConversion coordConversion)
  {
    this.computeParams = computeParams;
    this.coordConversion = coordConversion;
  }
  
  @Override
  public void apply(ITINGrid grid)
  {
    // Only UnitsConversionException is caught here. It is logged as SEVERE under the BasinComps
    // class name and not rethrown, so the caller goes on to its next grid.
    try
    {
      BasinComps.transposeGrid(
        grid, this.computeParams, this.coordConversion);
    }
    catch (UnitsConversionException ex)
    {
      MetVueLogger.log(
        BasinComps.class.getName(), 
        new LogSourceIdentifier(), 
        Level.SEVERE, "Error computing hyetographs for " + 
        grid.toString(), ex);
    }
  }
  
  /**
   * The marker argument is never read. It only selects this package-visible constructor.
   */
  HyetographOperation(TinBasinOptions computeParams, ICoordinateConversion coordConversion, EmptyMarker marker)
  {
    this(computeParams, coordConversion);
  }
}
