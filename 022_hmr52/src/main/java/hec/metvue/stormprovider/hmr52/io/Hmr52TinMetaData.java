/*
 * Records what an HMR52 storm analysis used and found, on top of the isohyetal pattern and step
 * depths kept by the parent class. The fields are plain values set by the analysis, and doubles
 * that were never set stay NaN. copyMetaData lets the parent copy its part first, then copies
 * these fields only when the source is the same type. clone builds an empty instance and fills it
 * through copyMetaData, so every copy takes the same path.
 */
package hec.metvue.stormprovider.hmr52.io;

import hec.metvue.stormprovider.hmr52.PatternResult;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The metadata of a storm made by the HMR52 analysis: the isohyetal pattern, and what the analysis
 * used and found (the options as XML, where the D-A-D curves and the storm size were taken, the
 * preferred angle, the D-A-D curves, the 1:6 hour ratio, the storm size and the pattern search's
 * results), so that the storm can be computed again after an edit.
 */
public class Hmr52TinMetaData extends TinEllipseMetaDataHMR52
{
    private String _configInfo;
    private ILatLonPoint _dadCurveComputePointLL;
    private ILatLonPoint _stormSizeComputePointLL;
    private boolean _adjustedForAngle;
    /**
     * NaN means the angle was never computed, so callers must test with Double.isNaN rather than
     * compare against a number.
     */
    private double _optimalAngleCC = Double.NaN;
    private TreeMap<Long, TreeMap<Double, Double>> _dadCurves;
    private double _hyet1to6Ratio = Double.NaN;
    /**
     * In square miles, as the setter's parameter name says; NaN until the analysis sets it.
     */
    private double _stormSize = Double.NaN;
    /**
     * Starts as an empty list, never null here. The getter hands out this live list, so adding to
     * what it returns changes this metadata.
     */
    private List<PatternResult> _runPatternResults = new ArrayList<>();

    /**
     * Leaves the parent's defaults (the standard isohyets and axis ratio) with no conversion or
     * centre; clone starts from this.
     */
    public Hmr52TinMetaData()
    {
    }

    public Hmr52TinMetaData(ICoordinateConversion storageMiles, IXYPoint center)
    {
        super(storageMiles, center);
    }

    /** The storm-analysis options the storm was made with, as XML. */
    public String getConfigInfo() { return _configInfo; }
    public void setConfigInfo(String configInfo) { _configInfo = configInfo; }
    public ILatLonPoint getDadCurveComputePointLL() { return _dadCurveComputePointLL; }
    public void setDadCurveComputePointLL(ILatLonPoint point) { _dadCurveComputePointLL = point; }
    public ILatLonPoint getStormSizeComputePointLL() { return _stormSizeComputePointLL; }
    public void setStormSizeComputePointLL(ILatLonPoint point) { _stormSizeComputePointLL = point; }
    public boolean isAdjustedForAngle() { return _adjustedForAngle; }
    public void setAdjustedForAngle(boolean adjusted) { _adjustedForAngle = adjusted; }
    /** The preferred storm orientation (degrees counter-clockwise from east); NaN until computed. */
    public double getOptimalAngleCC() { return _optimalAngleCC; }
    public void setOptimalAngleCC(double angleCC) { _optimalAngleCC = angleCC; }
    /** Duration (ms) to area (sq mi) to depth (in); null until computed. */
    public TreeMap<Long, TreeMap<Double, Double>> getDADCurves() { return _dadCurves; }
    public void setDADCurves(TreeMap<Long, TreeMap<Double, Double>> curves) { _dadCurves = curves; }
    public double getHyet1to6Ratio() { return _hyet1to6Ratio; }
    public void setHyet1to6Ratio(double ratio) { _hyet1to6Ratio = ratio; }
    public double getStormSize() { return _stormSize; }
    public void setStormSize(double stormSizeSqMi) { _stormSize = stormSizeSqMi; }
    public List<PatternResult> getRunPatternResults() { return _runPatternResults; }
    /**
     * Copies into a new list so later changes to the caller's list do not reach this metadata; a
     * null argument throws NullPointerException from the ArrayList constructor.
     */
    public void setRunPatternResults(List<PatternResult> results) { _runPatternResults = new ArrayList<>(results); }

    @Override
    public boolean copyMetaData(ITINMetaData o)
    {
        // If the parent part cannot be copied, the HMR52 fields are left untouched and the failure
        // is passed on.
        if (!super.copyMetaData(o))
        {
            return false;
        }
        // A source of another metadata type still returns true, with only the parent part copied
        // and these fields left as they were.
        if (o instanceof Hmr52TinMetaData)
        {
            Hmr52TinMetaData h = (Hmr52TinMetaData) o;
            _configInfo = h._configInfo;
            // The two points and the D-A-D map are shared by reference with the source, so a
            // change to the map seen through one object shows in the other. Only the
            // pattern-result list is a new list, and it holds the same elements.
            _dadCurveComputePointLL = h._dadCurveComputePointLL;
            _stormSizeComputePointLL = h._stormSizeComputePointLL;
            _adjustedForAngle = h._adjustedForAngle;
            _optimalAngleCC = h._optimalAngleCC;
            _dadCurves = h._dadCurves;
            _hyet1to6Ratio = h._hyet1to6Ratio;
            _stormSize = h._stormSize;
            _runPatternResults = new ArrayList<>(h._runPatternResults);
        }
        return true;
    }

    @Override
    public Hmr52TinMetaData clone()
    {
        // Goes through copyMetaData rather than Object.clone, so the copy gets its own step arrays
        // and result list.
        Hmr52TinMetaData copy = new Hmr52TinMetaData();
        copy.copyMetaData(this);
        return copy;
    }
}
