/*
 * Presents an EphemeralTinGridProvider as projection settings so that a TIN can be fitted onto a
 * regular grid in the coordinate system named by the context's label. makeProjectionTIN asks the
 * context's provider for metadata. Only when that metadata is ITRNMetaData does it fill it in a
 * fixed order: missing value, cell step from the tolerance, extent, and row and column counts. It
 * then copies timing and units from the input TIN, sets origin, type and title, and builds the
 * grid from the result. getTinStorageObject resolves storage through the context's inputsByStorage
 * and wrappedInputs lookups.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Component;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

class ProjectionSettingsAdapter implements ITINProviderProjectionSettings {

  /**
   * Provider state is read on every call and never copied: provider, context, label, tolerance,
   * extentBox, wrappedInputs and inputsByStorage.
   */
  final EphemeralTinGridProvider context;

  public ProjectionSettingsAdapter(EphemeralTinGridProvider context) {
    this.context = context;
  }

  public String getProviderProjectionSettingsName() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public ITINProviderProjectionSettings createCopy(Preferences prefs) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void saveSettings() throws Exception {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public ITINGrid makeProjectionTIN(
    final ITINGrid fitToThisTIN,
    final boolean sortWhenCreatingGrid,
    final ITINGrid destination,
    final int lazyGridThreshold,
    final AtomicBoolean cancelFlag) throws Exception {

    //The provider supplies the meta-data instance used to build the projected grid.
    ITINMetaData metaData
      = context. provider.getMetadataInstance(
          context.context, context.label,
          fitToThisTIN, context.tolerance);

    // Only ITRNMetaData receives the grid settings below; any other type falls to the else branch,
    // which logs and throws IllegalArgumentException with no message.
    if (metaData instanceof ITRNMetaData) {
      ITRNMetaData rtnMeta = (ITRNMetaData) metaData;
      try {
        // The name check ignores case, so a provider named dss or DSS keeps whatever missing value
        // its metadata already holds; every other provider gets -9999.0.
        if (!context.provider.getProviderName().equalsIgnoreCase("DSS")) {
          rtnMeta.setMissingValue(-9999.0);
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      final ICoordinateConversion convert = GeotoolsCoordinateConverter.getCoordinateConverter(context.label);

      // A NaN multiplier from the converter is treated as 1, so the step and offsets fall back to
      // the raw tolerance.
      final double multiplier = Double.isNaN(convert.getUnitMultiplier())
                                ? 1 : convert.getUnitMultiplier();

      //Bounding-Box
      final IXYPoint step = new XYPoint(this.context.tolerance / multiplier,
          this.context.tolerance / multiplier);
      // Cells are tolerance/multiplier wide on both axes and the rounding offset is half a cell;
      // for example, tolerance 2000 with multiplier 1 gives step 2000 and offset 1000.
      final XYPoint offsets = new XYPoint(
          (this.context.tolerance / 2.0) / multiplier,
          (this.context.tolerance / 2.0) / multiplier);
      // A non-null extentBox is used exactly as given; otherwise the input TIN's lat-lon hull
      // extent is rounded to the step and offsets in the converter's coordinate system.
      MinMaxBox box
        
          //If a custom extent was given use that, otherwise compute from the input
          //grid.
          = this.context.extentBox != null ? this.context.extentBox
          : fitToThisTIN.getHullExtentLL().roundToStepSizeInGivenCoodinateSystem(
              true, true, convert, step, offsets);

      // Partial cells are truncated: a box 101000 wide with step 2000 gives floor(50.5) = 50
      // columns, and rows follow the same rule on Y.
      rtnMeta.setNumberOfColumns((int) Math.floor((box.max().getX() - box.min().getX()) / step.getX()));
      rtnMeta.setNumberOfRows((int) Math.floor((box.max().getY() - box.min().getY()) / step.getY()));

      // The 1L factor makes the product long so that large counts don't overflow int; a count
      // above 25,000,000 is only logged, and the grid is still built.
      final long numberOfCells = 1L * rtnMeta.getNumberOfRows() * rtnMeta.getNumberOfColumns();
      try {
        if (numberOfCells > 25000000L //If the grid is greater than 25 mil
            ) {
          Logger.getLogger(ProjectTinToGrid.class.getName()).log(Level.SEVERE,
              "The number of cells in the output grid (" + numberOfCells + ") using the given cell "
              + "size (" + this.context.tolerance + ") and following coordinate system is very large. "
              + "Coordinate System:\r\n"
              + convert.getWKT()
          );
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      
      //Set the meta-data
      try {
        rtnMeta.setXYRange(box);
        rtnMeta.setXIncrement(step.getX());
        rtnMeta.setYIncrement(step.getY());
        rtnMeta.setXYUnits(convert.getUnits());
        rtnMeta.setStorageToLLConverter(convert);
        rtnMeta.setImageBegTime(fitToThisTIN.getTINMetaData().getImageBegTime());
        rtnMeta.setImageEndTime(fitToThisTIN.getTINMetaData().getImageEndTime());
        // A null input Z unit becomes "in" for both the current and the original unit; otherwise
        // both take the input's unit.
        if (fitToThisTIN.getTINMetaData().getZUnits() == null) {
          rtnMeta.setZUnits("in");
          rtnMeta.setZUnitsOriginal("in");
        } else {
          rtnMeta.setZUnits(fitToThisTIN.getTINMetaData().getZUnits());
          rtnMeta.setZUnitsOriginal(fitToThisTIN.getTINMetaData().getZUnits());
        }
      } catch (Exception e) {
        throw passThrough(e);
      }
      
      try{
        rtnMeta.setDataOrigin("PROJ_T2G");
        rtnMeta.setDataType(fitToThisTIN.getTINMetaData().getDataType());
        rtnMeta.setDssDataType(fitToThisTIN.getTINMetaData().getDssDataType());
        rtnMeta.setTitle("Projected from " + fitToThisTIN.getTINMetaData().getStorageObject().toString());
        rtnMeta.setTINProviderClass(context.provider.getClass());
        // Row and column counts are refreshed only after the range and increments have been set
        // above.
        rtnMeta.updateColumnAndRowCounts();
        if (null == rtnMeta.getZUnits()) {
          rtnMeta.setZUnits("unkown");
        }
      } catch (Exception ex){
        throw passThrough(ex);
      }

      // Data whose encoding time zone is null is labelled GMT.
      TimeZone tz = fitToThisTIN.getTINMetaData().getTimezoneOfDataEncoding();
      if (tz == null) {
        tz = TimeZone.getTimeZone("GMT");
      }
      rtnMeta.setTimezoneOfDataEncoding(tz);
      
      // The grid is built from the finished metadata, filling destination and honouring
      // cancelFlag; sortWhenCreatingGrid goes to both flag parameters, and the lazy threshold
      // comes from TINFactory.
      final ITINGrid rtn = rtnMeta.createTINGridFromMetaData(
        sortWhenCreatingGrid,
        sortWhenCreatingGrid,
        //Fill this grid.
        destination, 
        TINFactory.getLazyGridPointThreshold(), 
        //Support quitting.
        cancelFlag);
      // Attaching rtnMeta makes the returned grid report exactly the metadata filled in above.
      rtn.setTINMetaData(rtnMeta);

      return rtn;
    } else {
      Logger.getLogger(ProjectTinToGrid.class.getName()).log(Level.SEVERE,
        "Selected file provider: {0} cannot produce gridded files for specified projection",
        this.context.provider.getProviderName());
      throw new IllegalArgumentException();
    }

  }

  @Override
  public ITINIdentifier getTinStorageObject(ITINIdentifier inputObject, Date normalizedTimestamp,
    Date timespan, int TinGageType, TimeZone timeZone) {
    // The input's key from inputsByStorage selects its wrapped input, which builds the storage
    // identifier from the timestamp, timespan, gage type and zone.
    return context.wrappedInputs.get(context.inputsByStorage.get(inputObject)).
      getTinStorageObject(normalizedTimestamp, timespan, TinGageType, timeZone);
  }

  public Component getProjectionOptionsComponent(Object containingComponent, ITINGrid grid,
    ITINProviderManager manager, MinMaxBoxLL availableExtentLL, List<ILatLonPoint> sourceLL) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public Component providerObjectChanged(Component component, Object changedObject) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  public void setTINFilename(String filename) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  public void setVersioningInformation(String version) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public String getTINFilename() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public MinMaxBox getCustomCoord() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void setCustomCoord(MinMaxBox value) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void setCustomCoord(MinMaxBoxLL value, int place) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void setCustomCoord(MinMaxBoxLL value) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public String getProjectionName() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void setProjectionName(String name) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public ICoordinateConversion getCoordinateConverter() throws Exception {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  private static Exception passThrough(Exception ex) {
    return ex;
  }
}
