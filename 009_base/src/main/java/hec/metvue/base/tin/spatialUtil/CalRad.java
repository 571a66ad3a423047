package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.util.ProgressEvent;
import hec.metvue.util.util.UnitConversion;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Adjusts gridded radar rainfall data to known "correct" point measurements.
 */
public class CalRad {

  /**
   * Calculates the calibration tin based on the parameters provided
   * @param controlIdentifier The control tin identifier to calibrate against
   * @param unadjustedIdentifier The tin to calibrate to the control tin
   * @param unitfamily The unit family to use for the calibration
   * @param missingOut Whether points that were not within the grid area should be treated as
   * values to pass through as is or if they should be treated as missing values to show as
   * missing values in the adjusted grid
   * @param threshold application threshold - if radar is this times larger than the control, then
   * set the ratio to 1 and add in the difference
   * @param readConstraints The read constraints to use. This allows an export to honor any
   * constraints defined higher up
   * @param abortFlag An abort flag that can be used to kill a calibration mid-task
   * @return The calibrated results
   * @throws Exception
   */
  public CalRadStatistics calibrate(final ITINIdentifier controlIdentifier,
      final ITINIdentifier unadjustedIdentifier, UnitConversion.UNITFAMILY unitfamily,
      boolean missingOut, double threshold, ReadConstraints readConstraints,
      AtomicBoolean abortFlag) throws Exception {
    final boolean cloneTINPoints = true;
    final boolean canCloseReadableAfterCopy = true;
    ITINGrid control;
    try {

      control = TINFactory
          .readTINObject(TINFactory.getTinReadOptions(new LogSourceIdentifier(), null,
              cloneTINPoints, canCloseReadableAfterCopy, readConstraints), controlIdentifier,
              null, null, null);
      //Make sure we are in the user's desired unit family - converting if need be
      try {
        // No conversion when the control has no Z units or they already belong to the requested
        // family.
        if (control.getGridZUnits() == null || control.getGridZUnits().isEmpty() ||
            Units.getUnitSystemForUnits(control.getGridZUnits()) == unitfamily.getHecEquivId()) {
          //no action required
        } else {
          final String desiredUnits =
              UnitConversion.UNITFAMILY.getPreferredUnitTranslation(unitfamily.getHecEquivName(),
                  control.getGridZUnits());
          // Without a preferred translation the control keeps its original units.
          if (desiredUnits != null) {
            TINFactory.modifyUnits(desiredUnits, control, null);
          }
        }
      } catch (Exception e) {
        // Rethrown so the outer handler wraps it with the control identifier.
        throw e;
      }
    } catch (Exception e) {
      throw new Exception(
          "Cannot process file " + controlIdentifier + ". Original error: " + e
              .getMessage(), e);
    }

    ITINGrid source;
    try {
      // The control's Z units are handed to the source read options. The worker overload rejects
      // any pair whose units differ by a factor other than 1.
      source = TINFactory.readTINObject(
          TINFactory.getTinReadOptions(new LogSourceIdentifier(),
              control.getTINMetaData().getZUnits(), cloneTINPoints, canCloseReadableAfterCopy,
              readConstraints), unadjustedIdentifier, null, null, null);
    } catch (Exception e) {
      throw new Exception(
          "Cannot process file " + unadjustedIdentifier + ". Original error: " + e
              .getMessage(), e);
    }
    // Returns null if the abort flag is set during calibration.
    return calibrate(control, source, missingOut, threshold, abortFlag);
  }

  /**
   * Calculates the calibration tin based on the parameters provided.
   * @param control The control tin to calibrate against
   * @param source The tin to calibrate
   * @param missingOut Whether points that were not within the grid area should be treated as
   * values to pass through as is or if they should be treated as missing values to show as missing
   * values in the adjusted grid
   * @param threshold application threshold - if radar is this times larger than the control, then
   * set the ratio to 1 and add in the difference
   * @param abortFlag An abort flag that can be used to kill a calibration mid-task
   * @return The calibrated results
   * @throws Exception
   */
  public CalRadStatistics calibrate(ITINGrid control, ITINGrid source, boolean missingOut
      , double threshold, AtomicBoolean abortFlag) throws Exception {
    // No progress reporting; the 0 to 100 range only matters with a progress event and task
    // cancel.
    return calibrate(control, source, missingOut, threshold, abortFlag, null, 0, 100, null);
  }

  /**
   * Calculates the calibration tin based on the parameters provided.
   * @param control The control tin to calibrate against
   * @param source The tin to calibrate
   * @param missingOut Whether points that were not within the grid area should be treated as
   * values to pass through as is or if they should be treated as missing values to show as missing
   * values in the adjusted grid
   * @param threshold application threshold - if radar is this times larger than the control, then
   * set the ratio to 1 and add in the difference
   * @param abortFlag An abort flag that can be used to kill a calibration mid-task
   * @param progressEvent Progress event used to communicate progress of the calibration via the
   * taskCancel interface
   * @param startPercent Starting value to use in progress event counts for this calibration
   * @param endPercent Ending value to use in progress event counts for this calibration
   * @param taskCancel The task cancel object implementation to use to send progress events to
   * (i.e. the thing that listens to the progress event messages).
   * @return The calibrated results
   * @throws Exception
   */
  public CalRadStatistics calibrate(ITINGrid control, ITINGrid source, boolean missingOut
      , double threshold, AtomicBoolean abortFlag, ProgressEvent progressEvent, int startPercent,
      int endPercent, ITaskCancel taskCancel) throws Exception {

    // Both clones are built with the source's storage-to-lat/lon converter, including the copy of
    // the control.
    ICoordinateConversion floatCoordinateConverter =
        source.getTINMetaData().getStorageToLLConverter();

    //clone the source and control tins to prepare for the output tins
    ITINGrid adjustedMesh =
        source.clone(null, TINFactory.getLazyGridPointThreshold(), true, true, false,
            floatCoordinateConverter);
    // Aborting after either clone returns null rather than a partial result.
    if (abortFlag != null && abortFlag.get()) {
      return null;
    }
    ITINGrid mesh =
        control.clone(null, TINFactory.getLazyGridPointThreshold(), true, true, false,
            floatCoordinateConverter);
    if (abortFlag != null && abortFlag.get()) {
      return null;
    }
    return calibrate(control, source, mesh, adjustedMesh, missingOut, threshold, abortFlag,
        progressEvent, startPercent, endPercent, taskCancel);
  }

  /**
   * Calculates the calibration tin based on the parameters provided.
   * @param control The control tin to calibrate against
   * @param source The tin to calibrate
   * @param mesh A modifiable copy of the control tin
   * @param adjustedMesh A modifiable copy of the source tin to be used to hold the results
   * @param missingOut Whether points that were not within the grid area should be treated as
   * values to pass through as is or if they should be treated as missing values to show as missing
   * values in the adjusted grid
   * @param threshold application threshold - if radar is this times larger than the control, then
   * set the ratio to 1 and add in the difference
   * @param progressEvent Progress event used to communicate progress of the calibration via the
   * taskCancel interface
   * @param startPercent Starting value to use in progress event counts for this calibration
   * @param endPercent Ending value to use in progress event counts for this calibration
   * @param taskCancel The task cancel object implementation to use to send progress events to
   * (i.e. the thing that listens to the progress event messages).
   * @param abortFlag An abort flag that can be used to kill a calibration mid-task
   * @return The calibrated results
   * @throws Exception
   */
  public CalRadStatistics calibrate(ITINGrid control, ITINGrid source, ITINGrid mesh,
      ITINGrid adjustedMesh, boolean missingOut, double threshold, AtomicBoolean abortFlag,
      ProgressEvent progressEvent, int startPercent, int endPercent, ITaskCancel taskCancel)
      throws Exception {

    // Every XY conversion below, for source points as well as control points, uses the control's
    // converter.
    ICoordinateConversion storageToLLConverter = control.getTINMetaData().getStorageToLLConverter();

    // This local flag is never set, so a null flag means the run cannot be aborted.
    if (abortFlag == null) {
      abortFlag = new AtomicBoolean(false);
    }
    //track progress and give the user the option of aborting
    int progressStep = 0;
    int progressDivision = 7;
    // Integer division: for 0 to 100 the step is 100 / 7 = 14, so the seven updates end at 98, not
    // 100. A span under 7 gives a step of 0 and the index stays at startPercent.
    int progressStepSize = (endPercent - startPercent) / progressDivision;
    String progressMessage = "";
    if (progressEvent != null && taskCancel != null) {
      progressMessage = progressEvent.getProgressMessageToDisplay();
    }

    // Only point counts are compared. Every per-point array below is indexed by position shared
    // between a grid and its copy, so mesh must be a point-for-point copy of control and
    // adjustedMesh of source.
    if (control.getTinPoints().size() != mesh.getTinPoints().size()) {
      throw new Exception(
          "The controlGrid must be just like the deltaGrid. This routine simply allows it to be "
              + "passed in to save memory and time. Use a differnt method to allow the grids to "
              + "be cloned for you.");
    }

    if (source.getTinPoints().size() != adjustedMesh.getTinPoints().size()) {
      throw new Exception(
          "The unadjustedGrid must be just like the adjustedGrid. This routine simply allows it to"
              + " be passed in to save memory and time. Use a differnt method to allow the grids "
              + "to be cloned for you.");
    }
    //check compatible units between control and unadjusted grids
    if (control.getGridZUnits().equals(source.getGridZUnits())) {
      //do nothing, we are in the same units
    } else if (Units.canConvertBetweenUnits(control.getGridZUnits(), source.getGridZUnits())) {
      // Convertible units are accepted only when the factor is exactly 1. No conversion is done
      // here, so any other factor is rejected.
      double testValue = Units.convertUnits(1.0, control.getGridZUnits(), source.getGridZUnits());
      if (testValue != 1.0) {
        throw new Exception("Units mismatch between control grid and unadjusted grid");
      }
    } else {
      throw new Exception("Units mismatch between control grid and unadjusted grid");
    }

    //setup the objects that will be returned
    CalRadStatistics result = new CalRadStatistics(this);

    //index into this array relates which control triangle each source grid point lies inside
    //of. -1 means the source grid point lies outside of the control grid area
    if (progressEvent != null && taskCancel != null) {
      // Seven updates are sent in total, so with progressDivision 7 the clamp is never reached.
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(
          progressMessage + "cross referencing target TIN...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    // One entry per source point: the index of the control triangle containing it, or -1 outside
    // the control grid.
    int[] potentialSourceTriangleSupport =
        control.getTriangleIndexesForPoints(source.getTinPoints(), abortFlag);
    if (abortFlag.get()) {
      return null;
    }

    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(
          progressMessage + "cross referencing control TIN...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    //index into this array relates which source triangle each control grid point lies inside
    //of. -1 means the control grid point lies outside of the source grid area
    int[] potentialControlTriangleSupport =
        source.getTriangleIndexesForPoints(control.getTinPoints(), abortFlag);
    if (abortFlag.get()) {
      return null;
    }
    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent
          .setProgressMessageToDisplay(progressMessage + "initializing statistical storage...");
      taskCancel.sendStatusEvent(progressEvent);
    }

    //index these by point index
    double[] interpolatedControlZValues = new double[potentialSourceTriangleSupport.length];
    // interpolatedControlZValues and this status array are indexed by source point;
    // interpolatedSourceZValues and interpolatedSampledPointStatus by control point.
    ITINPoint.POINTSTATUS[] interpolatedControlPointStatus =
        new ITINPoint.POINTSTATUS[potentialSourceTriangleSupport.length];
    double[] interpolatedSourceZValues = new double[potentialControlTriangleSupport.length];
    ITINPoint.POINTSTATUS[] interpolatedSampledPointStatus =
        new ITINPoint.POINTSTATUS[potentialControlTriangleSupport.length];

    // One ControlPointEntry per control point, filled in the control-point loop below.
    result.comparisons = new ArrayList<>(control.getTinPoints().size());
    for (int x = 0; x < control.getTinPoints().size(); x++) {
      result.comparisons.add(new ControlPointEntry());
    }
    //this is incorrect if the tin being compared to isn't the same tin as the one sampled
    assert (adjustedMesh.getTinPoints().size() == interpolatedControlZValues.length
        && adjustedMesh.getTinPoints().size() == source.getTinPoints().size()) :
        "Allocation error. " +
            "Expected sizes of arrays differ";
    assert (mesh.getTinPoints().size() == interpolatedSourceZValues.length
        && mesh.getTinPoints().size() == control.getTinPoints().size()) :
        "Allocation error. " +
            "Expected sizes of arrays differ";

    //interpolate between the control grid points that lie inside of the current source grid triangle to determine a reasonable ratio
    //to apply to the current source grid triangle,
    //interpolate the z value for all control grid points (regardless of which source grid triangle they lie in)
    IXYPoint workingPoint = null;
    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(
          progressMessage + "computing control TIN differences...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    for (int l = 0; l < interpolatedControlZValues.length; l++) {
      if (abortFlag.get()) {
        return null;
      }
      // A source point outside the control grid passes through with its own z: OutOfBounds with
      // missingOut, otherwise Active.
      if (potentialSourceTriangleSupport[l] < 0 && missingOut) {
        interpolatedControlZValues[l] = source.getTinPoints().get(l).getZ();
        interpolatedControlPointStatus[l] = ITINPoint.POINTSTATUS.OutOfBounds;
      } else if (potentialSourceTriangleSupport[l] < 0) {
        interpolatedControlZValues[l] = source.getTinPoints().get(l).getZ();
        interpolatedControlPointStatus[l] = ITINPoint.POINTSTATUS.Active;
      } else {
        // Inside the control grid, the control surface is interpolated at the source point and the
        // source point keeps its own status.
        interpolatedControlZValues[l] = control.getTriangles().get(potentialSourceTriangleSupport[l])
            .calculateZValue(control, source.getTinPoints().get(l).getXY(storageToLLConverter),
                storageToLLConverter);
        interpolatedControlPointStatus[l] = source.getTinPoints().get(l).getPointStatus();
      }
    }

    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(
          progressMessage + "computing target TIN differences...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    for (int l = 0; l < interpolatedSourceZValues.length; l++) {
      if (abortFlag.get()) {
        return null;
      }
      // A control point outside the source grid takes its own z as the radar value, which gives
      // ratio 1 and delta 0 at that vertex. With missingOut it is also marked OutOfBounds, which
      // later drops its barycentric weight.
      if (potentialControlTriangleSupport[l] < 0 && missingOut) {
        interpolatedSourceZValues[l] = control.getTinPoints().get(l).getZ();
        interpolatedSampledPointStatus[l] = ITINPoint.POINTSTATUS.OutOfBounds;
      } else if (potentialControlTriangleSupport[l] < 0) {
        interpolatedSourceZValues[l] = control.getTinPoints().get(l).getZ();
        interpolatedSampledPointStatus[l] = ITINPoint.POINTSTATUS.Active;
      } else {
        interpolatedSourceZValues[l] = source.getTriangles().get(potentialControlTriangleSupport[l])
            .calculateZValue(source,
                control.getTinPoints().get(l).getXY(storageToLLConverter, workingPoint),
                storageToLLConverter);
        // Inside the source grid, radar is sampled at the control point, which keeps its own
        // status.
        interpolatedSampledPointStatus[l] = control.getTinPoints().get(l).getPointStatus();
      }
      // Recorded for every control point, including those outside the source grid.
      ControlPointEntry.updateUnadjustedMeshZValue(result.comparisons.get(l), interpolatedSourceZValues[l]);
      //a point is out of hull when it lies outside the source grid or is deleted
      ControlPointEntry.updateOutOfHull(result.comparisons.get(l),
          potentialControlTriangleSupport[l] < 0 || control.getTinPoints().get(l).isDeleted());
      ControlPointEntry.updateControlPoint(result.comparisons.get(l), control.getTinPoints().get(l));
    }

    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(progressMessage + "creating target TIN...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    // Scratch arrays reused for every point; they hold the last reparameterized control triangle's
    // values.
    double[] barycenters = new double[3];
    double[] ratioBetweenVertices = new double[3];
    ITINPoint.POINTSTATUS[] controlMeshVertexStatus = new ITINPoint.POINTSTATUS[3];
    double[] zRatio = new double[3];
    double[] zDelta = new double[3];
    Triangle currentCalibratedTriangle = null;
    for (int l = 0; l < adjustedMesh.getTinPoints().size(); l++) {
      if (abortFlag.get()) {
        return null;
      }
      //adjust each point's value by the ratios found in the corresponding control grid triangle
      ITINPoint currentPoint = adjustedMesh.getTinPoints().get(l);

      //potential source triangle support in this case indicates which control triangle this adjusted point lies inside of along the mesh
      currentPoint.setPointStatus(interpolatedControlPointStatus[l]);
      // Outside the control grid the point keeps its source z.
      if (potentialSourceTriangleSupport[l] < 0) {
        currentPoint.setZ(interpolatedControlZValues[l]);
      } else {
        //This is the triangle this point lies inside of in the control grid
        //b/c we are sorting along the source, there might be multiple points that are inside the same
        //triangle. Don't perform reparameterization repeatedly on the same area just for performance.
        //at the cost of determining compounding errors...
        Triangle currentControlTriangle =
            control.getTriangles().get(potentialSourceTriangleSupport[l]);
        // Compared by reference. Cached ratios, deltas and vertex statuses are reused only while
        // consecutive points fall in the same control triangle. All three must be refreshed
        // together because controlMeshVertexStatus also feeds the barycentric weights.
        if (currentControlTriangle != currentCalibratedTriangle) {
          //only if it is a new triangle to calibrate do we reparameterize the vertex ratios
          currentCalibratedTriangle = currentControlTriangle;
          // Vertex indices are control point indices, which is how interpolatedSourceZValues is
          // indexed: these are radar values sampled at the triangle's control points.
          ratioBetweenVertices[0] = interpolatedSourceZValues[currentControlTriangle.getVertexIndex
              (0)];
          ratioBetweenVertices[1] = interpolatedSourceZValues[currentControlTriangle.getVertexIndex
              (1)];
          ratioBetweenVertices[2] = interpolatedSourceZValues[currentControlTriangle.getVertexIndex
              (2)];
          controlMeshVertexStatus[0] = interpolatedSampledPointStatus[currentControlTriangle
              .getVertexIndex(0)];
          controlMeshVertexStatus[1] = interpolatedSampledPointStatus[currentControlTriangle
              .getVertexIndex(1)];
          controlMeshVertexStatus[2] = interpolatedSampledPointStatus[currentControlTriangle
              .getVertexIndex(2)];

          // Ratio is control z over sampled radar z; control 6 and radar 2 give 3.
          zRatio[0] =
              computeZRatio(control.getTinPoints().get(currentControlTriangle.getVertexIndex(0)),
                  ratioBetweenVertices[0]);
          zRatio[1] =
              computeZRatio(control.getTinPoints().get(currentControlTriangle.getVertexIndex(1)),
                  ratioBetweenVertices[1]);
          zRatio[2] =
              computeZRatio(control.getTinPoints().get(currentControlTriangle.getVertexIndex(2)),
                  ratioBetweenVertices[2]);
          // Above the threshold the vertex switches from scaling to adding: ratio 1, delta control
          // minus radar. With threshold 2.5, control 6 and radar 2 give ratio 1 and delta 4; with
          // threshold 4 they give ratio 3 and delta 0.
          if (zRatio[0] > threshold) {
            zRatio[0] = 1;
            zDelta[0] = control.getTinPoints().get(currentControlTriangle.getVertexIndex(0)).getZ() -
                ratioBetweenVertices[0];
            //out of bounds vertices contribute no difference
            zDelta[0] = ((controlMeshVertexStatus[0] == ITINPoint.POINTSTATUS.OutOfBounds) ?
                0 : zDelta[0]);
          } else {
            zDelta[0] = 0;
          }
          if (zRatio[1] > threshold) {
            zRatio[1] = 1;
            zDelta[1] = control.getTinPoints().get(currentControlTriangle.getVertexIndex(1)).getZ() -
                ratioBetweenVertices[1];
            //out of bounds vertices contribute no difference
            zDelta[1] = ((controlMeshVertexStatus[1] == ITINPoint.POINTSTATUS.OutOfBounds) ?
                0 : zDelta[1]);
          } else {
            zDelta[1] = 0;
          }
          if (zRatio[2] > threshold) {
            zRatio[2] = 1;
            zDelta[2] = control.getTinPoints().get(currentControlTriangle.getVertexIndex(2)).getZ() -
                ratioBetweenVertices[2];
            //out of bounds vertices contribute no difference
            zDelta[2] = ((controlMeshVertexStatus[2] == ITINPoint.POINTSTATUS.OutOfBounds) ?
                0 : zDelta[2]);
          } else {
            zDelta[2] = 0;
          }
        }

        // Vertices marked OutOfBounds get weight 0 and their share moves to the other vertices.
        computeBarycentricWeights(currentPoint,
            (ILatLonPoint) control.getTinPoints().get(currentControlTriangle.getVertexIndex(0)),
            (ILatLonPoint) control.getTinPoints().get(currentControlTriangle.getVertexIndex(1)),
            (ILatLonPoint) control.getTinPoints().get(currentControlTriangle.getVertexIndex(2)),
            controlMeshVertexStatus, barycenters, storageToLLConverter);
        // All three weights are NaN only when every vertex is OutOfBounds; the point then keeps
        // its source z and, with missingOut, is marked OutOfBounds. Otherwise z' = z * sum(ratio_i
        // * w_i) + sum(delta_i * w_i), where a vertex of weight 0 adds nothing (its radar or gage may
        // be NaN). For z 4, weights 0.5, 0.25, 0.25, ratios 2, 1, 1.5 and deltas 0, 3, 0:
        // 4 * 1.625 + 0.75 = 7.25.
        if (Double.isNaN(barycenters[0]) && Double.isNaN(barycenters[1]) && Double
            .isNaN(barycenters[2])) {
          if (missingOut) {
            currentPoint.setPointStatus(ITINPoint.POINTSTATUS.OutOfBounds);
          }
        } else {
          //using weights assigned via zRatio to reparameterize the currentPoint independent of the control.
          currentPoint.setZ(currentPoint.getZ() * weightedSum(zRatio, barycenters) + weightedSum(zDelta, barycenters));
        }
      }
    }

    if (progressEvent != null && taskCancel != null) {
      if (progressStep < progressDivision) {
        progressStep++;
      } else {
        progressStep = progressDivision;
      }
      progressEvent.setCurrentIndex(startPercent + (progressStep * progressStepSize));
      progressEvent.setProgressMessageToDisplay(progressMessage + "creating delta TIN...");
      taskCancel.sendStatusEvent(progressEvent);
    }
    //add back in the differences between the radar readings and the control readings to control points
    //Do not sample + correct the differences.
    boolean foundMissingControlVal = false;
    // One entry per control point. Delta is control minus sampled radar; points outside the source
    // grid become NaN and OutOfBounds.
    for (int l = 0; l < interpolatedSourceZValues.length; l++) {
      //regardless, we want the mesh we provide to be a saved accurately representation of the
      //differenced grid points
      if (potentialControlTriangleSupport[l] >= 0) {
        //calc delta = control - interpolated source
        mesh.getTinPoints().get(l)
            .setZ(control.getTinPoints().get(l).getZ() - interpolatedSourceZValues[l]);
      } else {
        mesh.getTinPoints().get(l).setPointStatus(ITINPoint.POINTSTATUS.OutOfBounds);
        mesh.getTinPoints().get(l).setZ(Double.NaN);
        foundMissingControlVal = true;
      }
    }
    // The hull extent is recomputed only when some points were blanked out.
    if (foundMissingControlVal) {
      mesh.computeHullExtent(true, false);
    }


    // The delta loop does not poll the flag; this check covers it.
    if (abortFlag.get()) {
      return null;
    }

    result.adjustedGrid = adjustedMesh;
    result.adjustedGrid.setModified(true);
    // Storage objects are cleared so neither result refers to an input file; the caller assigns a
    // destination before writing, as main does.
    result.adjustedGrid.getTINMetaData().setStorageObject(null);
    result.adjustedGrid.getTINMetaData().setDataTypeCode(ITINMetaData.DATATYPECODE.CalibratedRaderData);
    result.adjustedGrid.getTINMetaData().updateMetaDataFromGrid(result.adjustedGrid);
    result.deltaGrid = mesh;
    result.deltaGrid.setModified(true);
    result.deltaGrid.getTINMetaData().setStorageObject(null);
    result.deltaGrid.getTINMetaData().setDataTypeCode(ITINMetaData.DATATYPECODE.RadarRainfallDifferenceData);
    result.deltaGrid.getTINMetaData().updateMetaDataFromGrid(result.deltaGrid);

    return result;
  }

  /** sum(values_i * weights_i), where a vertex of weight 0 adds nothing (its value may be NaN). */
  private static double weightedSum(double[] values, double[] weights) {
    double sum = 0;
    for (int i = 0; i < values.length; i++) {
      sum += weights[i] == 0 ? 0 : values[i] * weights[i];
    }
    return sum;
  }

  /**
   * Returns control z divided by v, or Double.MAX_VALUE when v is 0 or negative or reading z
   * throws. MAX_VALUE exceeds any finite threshold, so such vertices are adjusted by difference
   * instead of by ratio.
   */
  private double computeZRatio(ITINPoint itinPoint, double v) {
    try {
      double Zratio = Double.MAX_VALUE;
      if (v > 0) {
        Zratio = itinPoint.getZ() / v;
      }
      return Zratio;
    } catch (Exception e) {
      return Double.MAX_VALUE;
    }
  }

  /**
   * given 3 vertices of a triangle relative to a point, compute the barycentric coordinates.
   */
  private void computeBarycentricWeights(ILatLonPoint pt, ILatLonPoint a, ILatLonPoint b,
      ILatLonPoint c, ITINPoint.POINTSTATUS[] controlMeshVertexStatus,
      double[] barycenter, ICoordinateConversion converter) {
    // Weights come from a line drawn from vertex a through the point to where it meets line bc. w0
    // is the point's distance to that intersection over a's distance to it. w1 is the
    // intersection's distance from c over the length of bc, scaled by 1 - w0. w2 takes the
    // remainder, so the three sum to 1. For a (0,0), b (4,0), c (0,4) and point (1,1) the
    // intersection is (2,2), giving 0.5, 0.25 and 0.25.
    IXYPoint point = pt.getXY(converter);
    IXYPoint center = a.getXY(converter);
    IXYPoint vertex_b = b.getXY(converter);
    IXYPoint vertex_c = c.getXY(converter);
    IXYPoint axis_intersection = Util.getIntersectionPoint(point, center, vertex_b, vertex_c);
    // With no intersection, all weight goes to vertex a.
    if (axis_intersection == null) {
      barycenter[0] = 1;
      barycenter[1] = 0;
      barycenter[2] = 0;
    } else {
      barycenter[0] = Math.sqrt(
          ((point.getX() - axis_intersection.getX()) * (point.getX() - axis_intersection.getX()) +
              (point.getY() - axis_intersection.getY()) * (point.getY()
                  - axis_intersection.getY())) /
              ((center.getX() - axis_intersection.getX()) * (center.getX()
                  - axis_intersection.getX()) +
                  (center.getY() - axis_intersection.getY()) * (center.getY()
                      - axis_intersection.getY())));
      barycenter[1] = Math.sqrt(
          ((axis_intersection.getX() - vertex_c.getX()) * (

              axis_intersection.getX() - vertex_c.getX()) +
              (axis_intersection.getY() - vertex_c.getY()) * (axis_intersection.getY()
                  - vertex_c.getY())) /
              ((vertex_b.getX() - vertex_c.getX()) *

                  (vertex_b.getX() - vertex_c.getX()) + (vertex_b.getY() - vertex_c.getY()) *

                  (vertex_b.getY() - vertex_c.getY())));

      //scale down the b/c weights by the amount of the center weight
      barycenter[1] *= (1 - barycenter[0]);

      barycenter[2] = (1 - barycenter[0] - barycenter[1]);
    }

    //if one of the vertices was OOB, make sure the Central axis is not the axis from that vertex to the point.

    if (controlMeshVertexStatus[0] == ITINPoint.POINTSTATUS.OutOfBounds) {
      // With all three vertices out of bounds the weights are NaN, which the caller treats as no
      // support.
      if (controlMeshVertexStatus[1] == ITINPoint.POINTSTATUS.OutOfBounds &&
          controlMeshVertexStatus[2] == ITINPoint.POINTSTATUS.OutOfBounds) {
        barycenter[0] = Double.NaN;
        barycenter[1] = Double.NaN;
        barycenter[2] = Double.NaN;
        return;
      }
      // The out-of-bounds vertex's weight is split between the other two in proportion to their
      // weights, so the sum stays 1. Weights 0.5, 0.25, 0.25 with a out of bounds become 0, 0.5,
      // 0.5.
      double newBAndCWeight = barycenter[1] + barycenter[2];
      try {
        barycenter[1] += (barycenter[1] * barycenter[0]) / newBAndCWeight;
        barycenter[2] += (barycenter[2] * barycenter[0]) / newBAndCWeight;
      } catch (ArithmeticException ae) {
        barycenter[1] = 0.5;
        barycenter[2] = 0.5;
      }
      barycenter[0] = 0;
    }
    // The checks run in order, so when two vertices are out of bounds all weight ends on the
    // third. With a and b out, 0.5, 0.25, 0.25 becomes 0, 0, 1.
    if (controlMeshVertexStatus[1] == ITINPoint.POINTSTATUS.OutOfBounds) {
      double newAAndCWeight = barycenter[0] + barycenter[2];
      try {
        barycenter[0] += (barycenter[0] * barycenter[1]) / newAAndCWeight;
        barycenter[2] += (barycenter[2] * barycenter[1]) / newAAndCWeight;
      } catch (ArithmeticException ae) {
        barycenter[0] = 0.5;
        barycenter[2] = 0.5;
      }
      barycenter[1] = 0;
    }
    if (controlMeshVertexStatus[2] == ITINPoint.POINTSTATUS.OutOfBounds) {
      double newAAndBWeight = barycenter[0] + barycenter[1];
      try {
        barycenter[0] += (barycenter[0] * barycenter[2]) / newAAndBWeight;
        barycenter[1] += (barycenter[1] * barycenter[2]) / newAAndBWeight;
      } catch (ArithmeticException ae) {
        barycenter[0] = 0.5;
        barycenter[1] = 0.5;
      }
      barycenter[2] = 0;
    }
  }

  /**
   * Standalone calibration tool
   * @param args Command line arguments
   */
  public static void main(String[] args) throws Exception {
    // Calibrates in English units with no read constraints and no abort flag. Errors are logged
    // rather than thrown.
    final CalRad adapter = new CalRad();

    CommandLineOptions options;
    try {
      options = adapter.parseArguments(args);
      // Null means help was shown; nothing is processed.
      if (options == null) {
        return;
      }
    } catch (Exception ex) {
      Logger.getLogger(CalRad.class.getName())
          .log(Level.SEVERE, "Error while trying to process command line", ex);
      return;
    }

    try {
      if (options.controlFile == null) {
        throw new Exception("Error. Control file (-r option) must be specified.");
      }
      if (options.sourceFile == null) {
        throw new Exception(
            "Error. The uncalibrated file (-n option) must be specified.");
      }

      CalRadStatistics result = adapter
          .calibrate(options.controlFile, options.sourceFile, UnitConversion.UNITFAMILY.english,
              options.missingOut, options.weightedThreshold, null, null);

      // Statistics are computed only when a stats file is named.
      if (options.statsFile != null) {
        result.computeStatistics();
        try (java.io.PrintWriter pw = new java.io.PrintWriter(options.statsFile)) {
          result.printStatistics(pw);
        }
      }

      // The title is set on the delta grid only.
      if (options.title != null) {
        result.deltaGrid.getTINMetaData().setTitle(options.title);
      }
      result.adjustedGrid.getTINMetaData().setStorageObject(options.targetFile);
      TINFactory.writeTINObject(null, null, result.adjustedGrid, null, null, null);
      System.out.println("Calibrated output file: " + options.targetFile.toString());

      if (options.deltaFile != null) {
        result.deltaGrid.getTINMetaData().setStorageObject(options.deltaFile);

        TINFactory.writeTINObject(null, null, result.deltaGrid, null, null, null);
        System.out.println("Differences file: " + options.deltaFile.toString());
      }

    } catch (Exception ex) {
      Logger.getLogger(CalRad.class.getName())
          .log(Level.SEVERE, "Error while trying to process files", ex);
    }
  }

  /**
   * Options match case-insensitively and values have double quotes removed. Each value option
   * consumes the next argument; arguments not starting with '-' are skipped. Returns null after
   * showing usage for -? or -help.
   */
  private CommandLineOptions parseArguments(String[] args) throws Exception {
    CommandLineOptions opts = new CommandLineOptions();

    for (int index = 0; index < args.length; index++) {
      if (args[index].charAt(0) == '-') {
        switch (args[index].toLowerCase()) {
        case "-?":
        case "-help":
          showUsage(args);
          return null;
        case "-title":
          opts.title = args[++index].trim().replaceAll("\"", "");
          break;
        case "-controlfile":
          opts.controlFile = new TinFileObject(args[++index].trim().replaceAll("\"", ""));
          break;
        case "-sourcefile":
          opts.sourceFile = new TinFileObject(args[++index].trim().replaceAll("\"", ""));
          break;
        case "-targetfile":
          opts.targetFile = new TinFileObject(args[++index].trim().replaceAll("\"", ""));
          break;
        case "-deltafile":
          opts.deltaFile = new TinFileObject(args[++index].trim().replaceAll("\"", ""));
          break;
        case "-missing":
        case "-missingout":
          opts.missingOut = true;
          break;
        case "-statfile":
        case "-statsfile":
          opts.statsFile = args[++index].trim().replaceAll("\"","");
          break;
        case "-weightedthreshold":
          try {
            opts.weightedThreshold = Double.parseDouble(args[++index].trim().replaceAll("\"", ""));

          } catch (Exception x) {
            throw new Exception(
                "The -weightedThreshold argument must be followed by a " + "positive number. " +
                    "e.g. '-weightedthreshold 3.0'");
          }
          break;
        default:
          throw new Exception("[" + args[index] + "] option not recognized. " +
              "Processing aborted. Use -? for help");
        }
      }
    }
    return opts;
  }

  private void showUsage(String[] args) {
    TinUsageLogger.usage("hec/metvue/base/resources/CalRad.usage");
  }
}
