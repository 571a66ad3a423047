/*
 * Builds HMR52 storm grids and fills their metadata with storm depths over time. Options come
 * either from a dialog or from the XML config stored in an existing grid's metadata. A grid is
 * then made either by a single run at a chosen location and rotation, or from the first result of
 * a pattern search. In both cases the run first records the DAD compute point, the optimal angle
 * and the config in the metadata, and then calls runAnalysisCommon, which reads those fields back.
 * runAnalysisCommon computes the DAD curves, storm size, angle reduction and hyetograph ordering,
 * writes per-isohyet step depths onto the grid and logs text reports. The optional map panel
 * supplies dialog layers and the log source id, and every instance shares the same Albers
 * converter.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.stormprovider.hmr52.dialogs.StormAnalysisDialog;
import hec.metvue.stormprovider.hmr52.io.Hmr52TinMetaData;
import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52;
import hec.metvue.storms.common.CachedShapefileGeometry;
import hec.metvue.storms.common.dialogs.PatternDef;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.AngleConversions;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geometry.SectionProperties;
import hec.metvue.util.geometry.GeometryUtils;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;
import hec.metvue.util.util.UnitConversion;

import java.awt.Component;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class HmrStormGenerator
{
    /**
     * Logged three times at the start of each runAnalysisCommon call to mark where a new run
     * begins in the log.
     */
    private final String separatorLine = "=================================================================================";
	/**
	 * Platform line ending, placed between the lines of every text report built below.
	 */
	private final String lineSeparator = System.getProperty("line.separator");
	/**
	 * Static, so every generator uses this single Albers equal-area converter, built with the mile
	 * unit name; the instance field below points to the same object.
	 */
	public static final ICoordinateConversion GlobalAlbersCC = new AlbersEqualArea(UnitConversion.MILE_NAME);
	public final ICoordinateConversion coordinateConversion = GlobalAlbersCC;
    /**
     * May be null. When it is, the dialogs get no border layers, a default LogSourceIdentifier is
     * created, and null is passed on to the size and volume computations.
     */
    private final IMapPanel mapPanel;


    /**
     * Generator with no map panel; see the null handling described on the field.
     */
    public HmrStormGenerator() {
        this(null);
    }

    public HmrStormGenerator(IMapPanel mapPanel) {
        this.mapPanel = mapPanel;
    }


    /**
     * Rebuilds the options from the XML config saved in the grid's metadata, then shows, silently
     * validates or skips the dialog. Returns null with a SEVERE message when the XML cannot be
     * read, and null when the dialog is cancelled or validation reports errors. Options are saved
     * only on a non-null return.
     */
    public StormAnalysisInput createStormAnalysisOptions(Component parent, TinGrid currentGrid,
                                                boolean showDialog, boolean readOnly, TimeZone times, boolean atLeastOnce,
                                                List<ErrorMessage> messages, Logger log) {
        if(log == null) {
            log = Logger.getLogger(this.getClass().getName());
        }
        
        // Stays null if anything in the try block throws.
        StormAnalysisInput options = null;

        try {
            // A grid whose metadata is not Hmr52TinMetaData makes this cast throw. The catch below
            // turns that, and any XML parse failure, into a SEVERE message and a null result.
            String xml = ((Hmr52TinMetaData)currentGrid.getTINMetaData()).getConfigInfo();
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(new StringReader(xml));
            options = new StormAnalysisInput(createLogSourceIdentifier(), doc.getRootElement());
        }
        catch(Exception e) {
            messages.add(new ErrorMessage(Level.SEVERE, "Could not create preferences from elliptical grid metadata: " + e.getMessage()));

            return options;
        }

        if(options == null) {
            messages.add(new ErrorMessage(Level.SEVERE, "Could not create storm analysis options from elliptical grid metadata"));

            return options;
        }

        // Three cases: showDialog true shows the dialog; showDialog false with atLeastOnce false
        // builds the dialog only to validate the parsed options; showDialog false with atLeastOnce
        // true skips the dialog and saves the options as parsed.
        if(!(atLeastOnce && !showDialog)) {
            // The dialog's owner is a new JFrame that is never shown; the dialog is placed
            // relative to parent only when it is displayed.
            JFrame parentFrame = new JFrame();

            List layers = null;

            if(mapPanel != null) {
                layers = mapPanel.getMapPanelSettings().getBordersAndLayers();
            }

            StormAnalysisDialog dlg = new StormAnalysisDialog(parentFrame, true, options, layers, coordinateConversion, readOnly, times);

            if(showDialog) {
                dlg.setLocationRelativeTo(parent);
                
                dlg.setVisible(true);

                // Any exit option other than 0 counts as a cancel, and the options are not saved.
                if(dlg.getExitOption() != 0) {
                    return null;
                }
            }
            else if(!dlg.validateFormData(messages) && ErrorMessage.getErrorCount(messages) > 0) {
                return null;
            }
        }

        options.saveSettings();

        return options;
    }


    /**
     * Opens the dialog on fresh default options rather than on options from a grid. parent is cast
     * to Window, so it must be a Window or null. Settings are saved only when the dialog exits
     * with 0.
     */
    public StormAnalysisInput createStormAnalysisOptions(Component parent, Logger log, boolean readOnly, TimeZone times) {
        if(log == null) {
            log = Logger.getLogger(this.getClass().getName());
        }

        StormAnalysisInput options = new StormAnalysisInput(createLogSourceIdentifier());
        StormAnalysisDialog dlg = new StormAnalysisDialog((Window)parent, true, options,
                (mapPanel == null ? null : mapPanel.getMapPanelSettings().getBordersAndLayers()), coordinateConversion, readOnly, times);

        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);

        if(dlg.getExitOption() == 0) {
            options.saveSettings();
            
            return options;
        }
        else {
            return null;
        }
    }
    
    
    /**
     * Chooses between a single run and a pattern search from the options. Any other run option
     * returns null without doing any work.
     */
    public TinGrid runAnalysis(Component parent, StormAnalysisInput options, Logger log) throws Exception {
        if(options.getRunOption() == StormAnalysisOptions.RunOption.once) {
            return runOnceAnalysis(options, log);
        }
        else if(options.getRunOption() == StormAnalysisOptions.RunOption.pattern) {
            return runPatternAnalysis(parent, options, log);
        }
        else {
            return null;
        }
    }
    
    
    /**
     * Runs the analysis again on an existing grid, reusing what its metadata already holds (DAD
     * curves, 1:6 ratio, optimal angle) unless the storm-center DAD option makes them stale.
     * Returns whatever runAnalysisCommon returns.
     */
    public boolean runAnalysisAndUpdateGrid(TinGrid grid, StormAnalysisInput options, List<ErrorMessage> messages, Logger log) throws Exception {
        if(log == null) {
            log = Logger.getLogger(this.getClass().getName());
        }

        StormAnalyzer analyzer = new StormAnalyzer(createLogSourceIdentifier(), options.getShapefile(), null, true, coordinateConversion, false, true);
        
        Hmr52TinMetaData metadata = (Hmr52TinMetaData)grid.getTINMetaData();
        // LatLonPoint is built with the longitude first and the latitude second, here and in every
        // other call in this class.
        ILatLonPoint dadCurveComputeLocation = new LatLonPoint(metadata.getDadCurveComputePointLL().getLon(),
                                                                  metadata.getDadCurveComputePointLL().getLat());
        ILatLonPoint stormCenterMass = new LatLonPoint(metadata.getCenterpointInLL().getLon(),
                                                       metadata.getCenterpointInLL().getLat());
        double optimalAngleCC = metadata.getOptimalAngleCC();

        // When the DAD curves must follow the storm center and the saved compute point has drifted
        // from the grid's center, the point is moved there and every value that depends on it is
        // cleared.
        if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.stormCenterPosition && !dadCurveComputeLocation.equals(stormCenterMass)) {
            dadCurveComputeLocation = new LatLonPoint(stormCenterMass.getLon(), stormCenterMass.getLat());
            ((Hmr52TinMetaData)grid.getTINMetaData()).setDadCurveComputePointLL(new LatLonPoint(dadCurveComputeLocation.getLon(), dadCurveComputeLocation.getLat()));
            ((Hmr52TinMetaData)grid.getTINMetaData()).setDADCurves(null);
            ((Hmr52TinMetaData)grid.getTINMetaData()).setHyet1to6Ratio(Double.NaN);
            // NaN forces the block below to compute the angle again for the new point.
            optimalAngleCC = Double.NaN;
        }
        
        // Also covers metadata that has never had an optimal angle stored. The analyzer returns an
        // azimuth, which is converted to the counterclockwise form the metadata stores.
        if(Double.isNaN(optimalAngleCC)) {
            double azimuth = analyzer.getOptimalStormAngleAzimuthForLocation(dadCurveComputeLocation);
            optimalAngleCC = AngleConversions.AzimuthToCC(azimuth);
            ((Hmr52TinMetaData)grid.getTINMetaData()).setOptimalAngleCC(optimalAngleCC);
        }
        
        String title = "HMR52 storm generated based on D-A-D curves at " + dadCurveComputeLocation.toString();

        // The shapefile name is added to the title only when the analyzer has cached shapefile
        // geometry.
        if(analyzer.getCachedShapefileGeometry() != null) {
            title = title + " for shapefile " + analyzer.getCachedShapefileGeometry().getShapefile().getMapName();
        }

        grid.getTINMetaData().setTitle(title);
        
        return runAnalysisCommon(grid, options, analyzer, log);
    }


    /**
     * Single run: chooses where the DAD curves are computed and where the storm is placed, chooses
     * the rotation, builds and fills a new grid, and then runs the common pipeline. Returns the
     * grid, or null when runAnalysisCommon returns false.
     */
    private TinGrid runOnceAnalysis(StormAnalysisInput options, Logger log) throws Exception {
        TinGrid newGrid;

        if(log == null) {
            log = Logger.getLogger(this.getClass().getName());
        }

        double optimalAngleCC = Double.NaN;
        double adjustedAngleCC = Double.NaN;
        double hyet1to6Ratio = Double.NaN;
        ILatLonPoint dadCurveLocation;
        ILatLonPoint stormAreaLocation;

        StormAnalyzer analyzer = new StormAnalyzer(createLogSourceIdentifier(), options.getShapefile(), null, true, coordinateConversion, false, true);
        
        // Location cases: an explicit DAD point puts both locations there. Storm-center DAD with
        // an explicit run-once point puts both at the run-once point. Otherwise the DAD curves use
        // the shapefile centroid, and the storm goes to the run-once point if it is explicit, or
        // else to the centroid as well.
        if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.explicit) {
            dadCurveLocation = new LatLonPoint(options.getDadCurveOptionLongitude(), options.getDadCurveOptionLatitude());
            stormAreaLocation = dadCurveLocation;
        }
        else if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.stormCenterPosition &&
                                                options.getRunOnceOption() == StormAnalysisOptions.PositionOption.explicit) {
            dadCurveLocation = new LatLonPoint(options.getRunOnceLongitude(), options.getRunOnceLatitude());
            stormAreaLocation = dadCurveLocation;
        }
        else {
            dadCurveLocation = analyzer.getCachedShapefileGeometry().getCentroid().getLatLon(coordinateConversion);

            if(options.getRunOnceOption() == StormAnalysisOptions.PositionOption.explicit) {
                stormAreaLocation = new LatLonPoint(options.getRunOnceLongitude(), options.getRunOnceLatitude());
            }
            else {
                stormAreaLocation = dadCurveLocation;
            }
        }

        // Auto-rotation aligns the storm with the shape's minimum-inertia axis. At the centroid
        // the cached angle is used directly. At any other point the inertia data is computed about
        // that point.
        if(options.isRunOnceAutoRotate()) {
            if(analyzer.getCachedShapefileGeometry().getCentroid().getLatLon(coordinateConversion).isPointEqual(stormAreaLocation)) {
                adjustedAngleCC = analyzer.getCachedShapefileGeometry().getMinInertiaAxisAngleDegreesCC();   // already CC
            }
            else {
                List<SectionProperties> info = GeometryUtils.getPolygonInertiaInfo(analyzer.getCachedShapefileGeometry().getShapefile(), true, stormAreaLocation, coordinateConversion);

                // The last SectionProperties in the list supplies the axis angle. An empty list
                // would make this index -1, and get() would throw.
                final int INERTIA_INFO_MAX_ROT_INDEX = info.size() - 1;
                SectionProperties lastInertiaInfo = info.get(INERTIA_INFO_MAX_ROT_INDEX);

                adjustedAngleCC = lastInertiaInfo.getMinAxisAngleCC();
            }
        }
        else {
            // A manual rotation is entered as an azimuth (clockwise from north) and converted to
            // the counterclockwise angle used by applyStormToGrid.
            adjustedAngleCC = AngleConversions.AzimuthToCC(options.getRunOnceRotationAzimuth());
        }
        
        // The optimal angle always comes from the DAD location, whatever rotation was chosen
        // above; runAnalysisCommon compares the two angles.
        optimalAngleCC = AngleConversions.AzimuthToCC(analyzer.getOptimalStormAngleAzimuthForLocation(dadCurveLocation));

        // applyStormToGrid takes a planar point, so the lat/lon location is first projected with
        // the shared Albers converter.
        IXYPoint stormAreaLocationXy = stormAreaLocation.getXY(coordinateConversion);
        Point2D.Double stormAreaLocPt = new Point2D.Double(stormAreaLocationXy.getX(), stormAreaLocationXy.getY());

        newGrid = analyzer.generateGrid(72, false, stormAreaLocation);
        StormAnalyzer.applyStormToGrid(stormAreaLocPt, adjustedAngleCC, new TinEditor(newGrid), coordinateConversion);

        String title = "HMR52 storm generated based on D-A-D curves at " + dadCurveLocation.toString();

        if(analyzer.getCachedShapefileGeometry() != null) {
            title = title + " for shapefile " + analyzer.getCachedShapefileGeometry().getShapefile().getMapName();
        }

        // The metadata set below gets a NaN 1:6 ratio and null DAD curves, so runAnalysisCommon
        // computes both for this new grid.
        newGrid.getTINMetaData().setTitle(title);

        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setDadCurveComputePointLL(new LatLonPoint(dadCurveLocation.getLon(), dadCurveLocation.getLat()));
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setStormSizeComputePointLL(new LatLonPoint(stormAreaLocation.getLon(), stormAreaLocation.getLat()));
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setAdjustedForAngle(options.isRunOnceAdjDepthForRotation());
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setOptimalAngleCC(optimalAngleCC);
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setHyet1to6Ratio(hyet1to6Ratio);
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setDADCurves(null);

        // The options are saved as XML in the grid so that createStormAnalysisOptions can later
        // rebuild them from this grid.
        String xml = options.getConfigDataAsString(false);
        
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setConfigInfo(xml);

        // runAnalysisCommon either returns true or throws, so the null branch below is reached
        // only if that changes.
        boolean success = runAnalysisCommon(newGrid, options, analyzer, log);

        if(success) {
            return newGrid;
        }

        return null;
    }
    
    
    /**
     * Shared pipeline. It reads the DAD point, storm center, optimal angle and major-axis rotation
     * from the grid metadata, then gets or computes the DAD curves and smooths them. Next it picks
     * or searches the storm size, applies the angle reduction, optionally builds sub-6-hour
     * increments, and orders the steps. Finally it writes the step depths, times, size, ratio and
     * config to the metadata. Text reports are built only when some handler would print them.
     */
    public boolean runAnalysisCommon(TinGrid newGrid, StormAnalysisInput options, StormAnalyzer analyzer, Logger log) throws Exception {
        if(log == null) {
            log = Logger.getLogger(this.getClass().getName());
        }

        // Finds the most verbose handler level reachable from this logger, starting from SEVERE.
        // Example: a FINE handler on the root logger, reached through parent handlers, gives FINE,
        // so both the INFO and the FINE tables are built. With no handlers anywhere the level
        // stays SEVERE and every report is skipped.
        Level filterLevel = null;
        if(filterLevel == null) {
            Logger currLog = log;
            filterLevel = Level.SEVERE;

            do {
                for(Handler handler : currLog.getHandlers()) {
                    // A lower intValue means a more verbose level (FINE 500 < INFO 800 < SEVERE
                    // 1000).
                    if(handler.getLevel().intValue() < filterLevel.intValue()) {
                        filterLevel = handler.getLevel();
                    }
                }
                // Follows the same parent-handler chain that java.util.logging uses to publish a
                // record, and stops at the first logger that does not forward to its parent.
                if(currLog.getUseParentHandlers()) {
                    currLog = currLog.getParent();
                }
                else {
                    currLog = null;
                }
            }
            while(currLog != null);
        }


        log.log(Level.INFO, separatorLine);
        log.log(Level.INFO, separatorLine);
        log.log(Level.INFO, separatorLine);

        if(analyzer.getCachedShapefileGeometry() != null) {
            log.log(Level.INFO, analyzer.getCachedShapefileGeometry().toString());
        }

        // These fields must already be set: the run methods set the DAD point and optimal angle,
        // and runAnalysisAndUpdateGrid reads them from the stored grid.
        Hmr52TinMetaData metadata = (Hmr52TinMetaData)newGrid.getTINMetaData();
        LatLonPoint dadCurveComputeLocation = new LatLonPoint(metadata.getDadCurveComputePointLL().getLon(),
                                                                  metadata.getDadCurveComputePointLL().getLat());
        LatLonPoint stormCenterMass = new LatLonPoint(metadata.getCenterpointInLL().getLon(),
                                                       metadata.getCenterpointInLL().getLat());
        double optimalAngleCC = metadata.getOptimalAngleCC();
        // The two loops bring the angle into [180, 360] by steps of 180, so the axis direction
        // does not change. Examples: 45 becomes 225, -30 becomes 150 and then 330, 400 becomes
        // 220; 180 and 360 are left as they are.
        double minInertiaAngleCC = metadata.getMajorAxisRotationCC();

        // Bring the angle up to at least 180 degrees
        while(minInertiaAngleCC < 180) {
            minInertiaAngleCC += 180;
        }

        // Bring the angle down to at most 360 degrees
        while(minInertiaAngleCC > 360) {
            minInertiaAngleCC -= 180;
        }

        // Without the depth adjustment for rotation, the optimal angle is used as the adjusted
        // angle, so the size search and the reduction step get the same angle twice.
        double adjustedAngle = options.isRunOnceAdjDepthForRotation() ? minInertiaAngleCC : optimalAngleCC;
        double storm1to6Ratio = metadata.getHyet1to6Ratio();
        double stormSize = Double.NaN;
        // Filled by the size search, keyed by storm area in square miles, and read only by the
        // storm size report.
        TreeMap<Double, StormSizeResult> allStormSizeResults = new TreeMap<>();
        TreeMap<Double, StormSizeResult> allStormSizeResultsAtStep = new TreeMap<>();

        // The same instance is passed to both the size search and the volume computation.
        BasinComps basinComps = new BasinComps();

        log.log(Level.INFO, "\r" + "Location to use for Depth-Area_Duration curves, optimal storm angle, and 1:6 hour hyetograph ratio: " + dadCurveComputeLocation.toString());
        log.log(Level.INFO, "\r" + "Storm center for this computation: " + stormCenterMass.toString());

        // The ratio is computed only when sub-6-hour output is wanted and none is stored; a ratio
        // kept from an earlier run is reused as it is.
        if(options.isHyetWantSub6Distribution() && Double.isNaN(storm1to6Ratio)) {
            if(options.getHyetRatio1To6Option() == StormAnalysisOptions.PositionOption.explicit) {
                storm1to6Ratio = options.getHyetRatio1To6Value();
            }
            else {
                storm1to6Ratio = analyzer.computeHyet1to6Ratio(dadCurveComputeLocation);
            }
            
            log.log(Level.INFO, "\r" + "1:6 hour hyetograph ratio: " + String.format("%.4f", storm1to6Ratio));
        }
         
        log.log(Level.INFO, "\r" + "Optimal storm angle for this location: " + String.format("%.1f", AngleConversions.CCToAzimuth(optimalAngleCC)) + " degrees (measured CW from north)");
        log.log(Level.INFO, "\r" + "Angle for this computation: " + String.format("%.1f", AngleConversions.CCToAzimuth(minInertiaAngleCC)) + " degrees (measured CW from north)");

        if(!options.isRunOnceAdjDepthForRotation()) {
            log.log(Level.INFO, "\r" + "Precipitation values WILL NOT be reduced for storm angle.");
        }

        // A null order from the options falls back to the ordering of a default PatternDef.
        int [] userDefinedHyetOrdinalOrder = options.getHyet6OrdinalOrder();

        if(userDefinedHyetOrdinalOrder == null) {
            PatternDef patternDef = new PatternDef();

            userDefinedHyetOrdinalOrder = patternDef.getOrdinalOrdering();
        }

        log.log(Level.INFO, "\r" + "Hyetograph ordinal order to be applied: " + (options.getHyet6Distribution() == null ? "HMR52 standard" : options.getHyet6Distribution()) + ".  Values: " + Arrays.toString(userDefinedHyetOrdinalOrder));

        // 21600000 ms is 6 hours, so these indices order 6-hour steps. The sub-6-hour path below
        // recomputes them for its own interval.
        int [] OrdinalOrdering = analyzer.computeOrdinalIndices(userDefinedHyetOrdinalOrder, 21600000L, false); // 6 hours

        // Outer key is a duration in milliseconds and inner map is area in square miles to depth.
        // Curves cached in the metadata are reused; only a null entry triggers computation, and
        // the raw, unsmoothed result is stored back.
        TreeMap<Long, TreeMap<Double, Double>> precipAreaDurationTable = metadata.getDADCurves();
        TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> stormPrecipTotalsAtStep = null;

        if(precipAreaDurationTable == null) {
            // Three sources: basin average over the shapefile, curves entered by the user, or
            // curves at the DAD compute point for every other option.
            if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.basinAverage) {
                precipAreaDurationTable = analyzer.computeRawDADCurvesForShapefile();
            }
            else if(options.getDadCurveOption() ==  StormAnalysisOptions.PositionOption.userOverride) {
                precipAreaDurationTable = options.getDADCurveOverride();
            }
            else {
                precipAreaDurationTable = analyzer.computeRawDADCurvesForPoint(dadCurveComputeLocation);
            }

            ((Hmr52TinMetaData)newGrid.getTINMetaData()).setDADCurves(precipAreaDurationTable);
        }

        // INFO is 800, so these tables are built only when filterLevel is INFO or more verbose.
        if(Level.INFO.intValue() >= filterLevel.intValue()) {
            String heading;
            if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.userOverride) {
                heading = "                      INPUT DEPTHS (OVERRIDES HMR 51 MAPS)";
                log.log(Level.INFO, buildDurationDepthTable(precipAreaDurationTable, heading));

                // The centroid reference curves are computed once with a separate analyzer and
                // cached in the options, so later runs on the same options skip the computation.
                TreeMap<Long, TreeMap<Double, Double>> referenceValue = options.getDADCurveAtCentroid();
                if(referenceValue == null) {
                    CachedShapefileGeometry cache = new CachedShapefileGeometry(options.getShapefile(), coordinateConversion, null);
                    IXYPoint centroid = cache.getCentroid();
                    ILatLonPoint centroidLatLon = centroid.getLatLon(coordinateConversion);

                    StormAnalyzer tmpAnalyzer = new StormAnalyzer(createLogSourceIdentifier(), options.getShapefile(), null, true, coordinateConversion, false, true);

                    referenceValue = tmpAnalyzer.computeRawDADCurvesForPoint(centroidLatLon);

                    options.setDADCurveAtCentroid(referenceValue);
                }

                heading = " PMP DEPTHS AT CENTROID FROM HMR 51 MAPS. FOR COMPARISON ONLY. NOT USED";
                log.log(Level.INFO, buildDurationDepthTable(referenceValue, heading));

                // Builds input depth minus reference depth for every duration and area of the
                // reference curves. When an area is missing from the input, the nearer of its
                // floor and ceiling keys is used. If any depth cannot be found, the whole
                // difference table is skipped.
                boolean failed = false;
                TreeMap<Long, TreeMap<Double, Double>> difference = new TreeMap<>();
                // Start with a copy of the centroid curves
                for(Map.Entry<Long, TreeMap<Double, Double>> entry : referenceValue.entrySet()) {
                    // Copying each inner map keeps setValue below from overwriting the cached
                    // centroid curves.
                    TreeMap<Double, Double> newEntry = new TreeMap<>(entry.getValue());     // makes a copy

                    difference.put(entry.getKey(), newEntry);
                }

                Double refDepth = null;
                TreeMap<Double, Double> differenceDuration;

                for(Map.Entry<Long, TreeMap<Double, Double>> entry : difference.entrySet()) {
                    differenceDuration = entry.getValue();
                    Double computedDepth;
                    TreeMap<Double, Double> inputCurveDuration = precipAreaDurationTable.get(entry.getKey());

                    for(Map.Entry<Double, Double> diffEntry : differenceDuration.entrySet()) {
                        computedDepth = inputCurveDuration.get(diffEntry.getKey());

                        if(computedDepth == null) {
                            // Example with input areas 10 and 200: area 100 takes the depth at 10
                            // (distance 90 against 100); area 5 has no floor and takes 10; area
                            // 300 has no ceiling, so the depth stays null and the comparison
                            // fails.
                            Double nearAreaKey = inputCurveDuration.floorKey(diffEntry.getKey());
                            Double testPoint = inputCurveDuration.ceilingKey(diffEntry.getKey());
                            if(nearAreaKey != null && testPoint != null) {
                                // The comparison is strict, so an area exactly halfway between two
                                // keys takes the ceiling's depth.
                                if(Math.abs(diffEntry.getKey() - nearAreaKey) < Math.abs(diffEntry.getKey() - testPoint)) {
                                    computedDepth = inputCurveDuration.get(nearAreaKey);
                                }
                                else {
                                    computedDepth = inputCurveDuration.get(testPoint);
                                }
                            }
                            else if(nearAreaKey == null && testPoint != null) {
                                computedDepth = inputCurveDuration.get(testPoint);
                            }
                        }

                        if(computedDepth == null) {
                            // Can't show difference
                            failed = true;
                            // This break leaves only the area loop; the outer loop checks failed
                            // and stops as well.
                            break;
                        }

                        // Stores input minus reference for this cell; a positive value means the
                        // input depth is larger than the map depth.
                        diffEntry.setValue(computedDepth - diffEntry.getValue());
                    }

                    if(failed) {
                        break;
                    }
                }

                if(!failed) {
                    heading = "       DAD INPUT CURVE - PMP DEPTHS AT CENTROID FROM HMR 51 MAPS";
                    log.log(Level.INFO, buildDurationDepthTable(difference, heading));
                }
            }
            else {
                heading = "                            PMP DEPTHS FROM HMR 51";
                log.log(Level.INFO, buildDurationDepthTable(precipAreaDurationTable, heading));
            }
        }

        // Everything after this point uses the smoothed curves, while the metadata was given the
        // raw table before this call.
        precipAreaDurationTable = analyzer.smoothRawDADCurves(precipAreaDurationTable, true);

        // FINE is 500, so this table needs a handler at FINE or more verbose.
        if(Level.FINE.intValue() >= filterLevel.intValue()) {
            String heading;
            if(options.getDadCurveOption() != StormAnalysisOptions.PositionOption.userOverride) {
                heading = "                  PMP DEPTHS FROM HMR 51 (SMOOTHED CURVES)";
            }
            else {
                heading = "           INPUT DEPTHS - OVERRIDES HMR 51 MAPS (SMOOTHED CURVES)";
            }
            log.log(Level.FINE, buildDurationDepthTable(precipAreaDurationTable, heading));
        }   // fine

        // An explicit size skips the search, so no storm size report is produced.
        if(options.getStormSizeOption() == StormAnalysisOptions.PositionOption.explicit) {
            stormSize = options.getStormSizeArea();
            log.log(Level.INFO, "\r" + "Storm size (specified explicitly): " + String.format("%.0f", stormSize) + " sq. miles");
        }
        else {
            TinGrid originalGrid = newGrid;

            // The search receives both angles as azimuths, fills the two result maps, and returns
            // the chosen area in square miles.
            stormSize = analyzer.getOptimalStormAreaForBasinFileAndTINLocation(precipAreaDurationTable, originalGrid,
                    AngleConversions.CCToAzimuth(optimalAngleCC), AngleConversions.CCToAzimuth(adjustedAngle),
                    options.getStormSizeTimeIntervalsToUse(), options.isStormSizeForceEntireCurve(), false,
                    allStormSizeResults, allStormSizeResultsAtStep, basinComps, mapPanel);

            if(Level.INFO.intValue() >= filterLevel.intValue()) {
                String report = buildStormSizeReport(allStormSizeResults, allStormSizeResultsAtStep, true, options, stormSize, minInertiaAngleCC, optimalAngleCC, stormCenterMass);
                log.log(Level.INFO, report);
            }
        }

        // Reduces the smoothed curves to the depths for the chosen storm size; the reduction ratio
        // and the isohyet map below use the same size.
        double [] stormSizeDepthAreaCurve = analyzer.computeDepthsForSize(precipAreaDurationTable, stormSize, false);
        final double angleReductionRatio = analyzer.computeStormReduction(AngleConversions.CCToAzimuth(optimalAngleCC), AngleConversions.CCToAzimuth(adjustedAngle), stormSize);
        // The factor 640/12 turns square-mile inches into acre-feet (640 acres per square mile, 12
        // inches per foot). Example: 1 sq mi·in is about 53.33 ac-ft.
        final double stormVolumeAcFt = analyzer.computeStormVolume(stormSizeDepthAreaCurve, stormSize, angleReductionRatio, newGrid, basinComps, options.getStormSizeTimeIntervalsToUse(), null, mapPanel) * 640 / 12;

        // Isohyet to per-step depths after the angle reduction. These are the final step totals
        // unless the sub-6-hour path replaces them.
        TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> totalAngleReduction = analyzer.buildAngleReductionMap(
                stormSizeDepthAreaCurve, stormSize, angleReductionRatio);
        
        stormPrecipTotalsAtStep = totalAngleReduction;

        if(Level.INFO.intValue() >= filterLevel.intValue()) {
            String report = buildPmpReport(stormPrecipTotalsAtStep, true, options, stormSize, minInertiaAngleCC, optimalAngleCC, stormCenterMass);
            log.log(Level.INFO, report);
        }

        // The sub-6-hour path runs only when it is requested and the interval is shorter than 6
        // hours; an interval of 6 hours or more keeps the 6-hour totals.
        if(options.isHyetWantSub6Distribution() && options.getHyetSub6IntervalMs() < 6L * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds()) {
            long desiredDurationMs = options.getHyetSub6IntervalMs();
            List<ErrorMessage> messages = new ArrayList<>();

            TreeMap<TinEllipseMetaDataHMR52.Isohyet, TreeMap<Long, Double>> smoothedCumulativePrecipMap = 
                    analyzer.createSmoothedCumulativeDurationCurveForIsohyets(totalAngleReduction,
                    stormSize, storm1to6Ratio, options.getHyetSub6PeriodsToSubdivide(), desiredDurationMs, true, messages);

            // Every message from the curve building is logged at its own level. If any message is
            // SEVERE, the text of the last one is thrown, and the grid gets no step depths from
            // this run.
            int lastDialogMessage = -1; // index of the last severe message

            for(int i=0; i<messages.size(); i++) {
                ErrorMessage message = messages.get(i);
                log.log(message.getLevel(), message.getMessage());

                if(message.getLevel().intValue() >= Level.SEVERE.intValue()) {
                    lastDialogMessage = i;
                }
            }
            
            if(lastDialogMessage >= 0) {
                throw new Exception(messages.get(lastDialogMessage).getMessage());
            }

            if(Level.INFO.intValue() >= filterLevel.intValue()) {
                TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> depthForDurationMap = new TreeMap<>();
                // A fixed set of 19 durations, from 5 minutes to 72 hours, used only for the
                // depth-versus-duration report.
                long[] durations = new long[19];
                int i = 0;

                durations[i++] = 5 * IDateTimeHelper$DURATIONCHOICES.Minutes.getMilliseconds();
                durations[i++] = 10 * IDateTimeHelper$DURATIONCHOICES.Minutes.getMilliseconds();
                durations[i++] = 15 * IDateTimeHelper$DURATIONCHOICES.Minutes.getMilliseconds();
                durations[i++] = 30 * IDateTimeHelper$DURATIONCHOICES.Minutes.getMilliseconds();
                durations[i++] = 1 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 2 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 3 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 6 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 12 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 18 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 24 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 30 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 36 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 42 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 48 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 54 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 60 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 66 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();
                durations[i++] = 72 * IDateTimeHelper$DURATIONCHOICES.Hours.getMilliseconds();

                // Each isohyet's cumulative curve is read at every reporting duration, so each row
                // has the same length as durations, which the report checks.
                for(Map.Entry<TinEllipseMetaDataHMR52.Isohyet, TreeMap<Long, Double>> entry : smoothedCumulativePrecipMap.entrySet()) {
                    double[] depthForDuration = analyzer.cumulativeDepthFromCumulativeDurationDepthCurve(entry.getValue(), durations);
                    depthForDurationMap.put(entry.getKey(), depthForDuration);
                }

                analyzer.roundCurves(depthForDurationMap, 4);

                String report = buildDepthVsDurationReport(depthForDurationMap, durations, true, options.getHyetSub6IntervalMs(), storm1to6Ratio);
                log.log(Level.INFO, report);
            }

            // Incremental depths at the chosen interval replace the 6-hour totals, and the
            // ordering is recomputed for that interval so it matches the new step count.
            TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> sub6Hr = analyzer.createSub6HrIncrementalPrecipCurvesForIsohyets(smoothedCumulativePrecipMap, options.getHyetSub6IntervalMs());

            analyzer.roundCurves(sub6Hr, 4);

            stormPrecipTotalsAtStep = sub6Hr;

            OrdinalOrdering = analyzer.computeOrdinalIndices(userDefinedHyetOrdinalOrder, options.getHyetSub6IntervalMs(), false);
        }

        // Rearranges each isohyet's step values by the chosen ordinal order before they are
        // written to the grid.
        analyzer.applyOrdinalIndices(stormPrecipTotalsAtStep, OrdinalOrdering);

        // With n values per isohyet there are n+1 step boundaries spanning 72 hours. Example: 12
        // six-hour values give boundaries 0, 6, … 72 hours, with STEP_SIZE_MS = 21600000. An empty
        // array makes the divisor zero, and the division throws.
        long[] stepRelativeToStart = new long[stormPrecipTotalsAtStep.firstEntry().getValue().length + 1];
        final long TOTAL_TIME_RANGE = 259200000L; // 3 days = 72 hours
        final long STEP_SIZE_MS = TOTAL_TIME_RANGE / (stepRelativeToStart.length - 1);
        final int ISOHYETS_RESOLVED = 1;
        
        for(int i=0; i<stepRelativeToStart.length; i++) {
            stepRelativeToStart[i] = i * STEP_SIZE_MS;
        }

        // One row per isohyet in enum order, each holding n step depths (the n+1 boundaries minus
        // one).
        double[][] precipRates = new double[TinEllipseMetaDataHMR52.Isohyet.values().length][stepRelativeToStart.length - ISOHYETS_RESOLVED];
        
        for(int i=0; i<TinEllipseMetaDataHMR52.Isohyet.values().length; i++) {
            double[] totalAtStep = stormPrecipTotalsAtStep.get(TinEllipseMetaDataHMR52.Isohyet.values()[i]);
            
            // Each isohyet's array is assumed to have the same length as the first entry's; every
            // isohyet in the enum must be present in the map.
            for(int j=0; j<totalAtStep.length; j++) {
                precipRates[i][j] = totalAtStep[j];
            }
        }

        // The end time is begin + n × step, which equals 72 hours only when n divides 259200000.
        // Example: n = 7 gives a step of 37028571 ms and an end 259199997 ms after the start.
        newGrid.getTINMetaData().setEllipseValuesDiscrete(stepRelativeToStart, precipRates);
        newGrid.getTINMetaData().setImageBegTime(options.getOutputPmpStartDate());
        newGrid.getTINMetaData().setImageEndTime(new Date(newGrid.getTINMetaData().getImageBegTime().getTime() + (STEP_SIZE_MS * (stepRelativeToStart.length - ISOHYETS_RESOLVED))));

        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setStormSize(stormSize);
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setHyet1to6Ratio(storm1to6Ratio);

        // The config is written again, so the grid holds the options as they stand at the end of
        // this run.
        String xml = options.getConfigDataAsString(false);
        
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setConfigInfo(xml);

        // Every path that does not throw ends here with true.
        return true;
    }
	
	
    /**
     * Pattern search: runs the search in a progress dialog and returns null if it is cancelled or
     * finds nothing. Otherwise the first result supplies the storm location and azimuth, the grid
     * is built much as in a single run, and all results are kept in the metadata after a
     * successful common run.
     */
    private TinGrid runPatternAnalysis(Component parent, StormAnalysisInput options, Logger log) throws Exception {
        TinGrid newGrid;

        PatternSearchTask task = new PatternSearchTask(options, coordinateConversion, log);
        ProgressDialog progDlg = new ProgressDialog(null, true);

        progDlg.setLocationRelativeTo(parent);
        progDlg.setTitle("HMR52 optimization search");
        progDlg.setNewTask(task);
        // The results are read as soon as setVisible returns, so the task must have finished or
        // been cancelled by then.
        progDlg.setVisible(true);

        List<PatternResult> finalResults;

        // Because of short-circuiting, the results are fetched only when the search was not
        // cancelled; the assignment inside the condition keeps them for the code below.
        if(progDlg.wasCancelled() || (finalResults = task.getFinalResults()).isEmpty()) {
            return null;
        }

        StormAnalyzer analyzer = new StormAnalyzer(createLogSourceIdentifier(), options.getShapefile(), null, true, coordinateConversion, false, true);
        ILatLonPoint dadCurveLocation;

        // Uses the same DAD location rules as runOnceAnalysis; the storm location instead comes
        // from the search result.
        if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.explicit) {
            dadCurveLocation = new LatLonPoint(options.getDadCurveOptionLongitude(), options.getDadCurveOptionLatitude());
        }
        else if(options.getDadCurveOption() == StormAnalysisOptions.PositionOption.stormCenterPosition &&
                                                options.getRunOnceOption() == StormAnalysisOptions.PositionOption.explicit) {
            dadCurveLocation = new LatLonPoint(options.getRunOnceLongitude(), options.getRunOnceLatitude());
        }
        else {
            dadCurveLocation = analyzer.getCachedShapefileGeometry().getCentroid().getLatLon(coordinateConversion);
        }

        double optimalAngleCC = AngleConversions.AzimuthToCC(analyzer.getOptimalStormAngleAzimuthForLocation(dadCurveLocation));
        // Only the first result places and rotates the storm; the full list is stored after the
        // common run succeeds.
        double adjustedAngleCC = AngleConversions.AzimuthToCC(finalResults.get(0).azimuth);
        ILatLonPoint stormAreaLocation = finalResults.get(0).location;

        IXYPoint stormAreaLocationXy = stormAreaLocation.getXY(coordinateConversion);
        Point2D.Double stormAreaLocPt = new Point2D.Double(stormAreaLocationXy.getX(), stormAreaLocationXy.getY());

        newGrid = analyzer.generateGrid(72, false, stormAreaLocation);
        StormAnalyzer.applyStormToGrid(stormAreaLocPt, adjustedAngleCC, new TinEditor(newGrid), coordinateConversion);

        String title = "HMR52 storm generated based on D-A-D curves at " + dadCurveLocation.toString();

        if(analyzer.getCachedShapefileGeometry() != null) {
            title = title + " for shapefile " + analyzer.getCachedShapefileGeometry().getShapefile().getMapName();
        }

        newGrid.getTINMetaData().setTitle(title);

        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setDadCurveComputePointLL(new LatLonPoint(dadCurveLocation.getLon(), dadCurveLocation.getLat()));
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setStormSizeComputePointLL(new LatLonPoint(stormAreaLocation.getLon(), stormAreaLocation.getLat()));
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setAdjustedForAngle(options.isRunOnceAdjDepthForRotation());
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setOptimalAngleCC(optimalAngleCC);
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setHyet1to6Ratio(Double.NaN);
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setDADCurves(null);
        
        String xml = options.getConfigDataAsString(false);
        
        ((Hmr52TinMetaData)newGrid.getTINMetaData()).setConfigInfo(xml);

        boolean success = runAnalysisCommon(newGrid, options, analyzer, log);

        if(success) {
            ((Hmr52TinMetaData)newGrid.getTINMetaData()).setRunPatternResults(finalResults);
            
            return newGrid;
        }
        else {
            return null;
        }
    }
	

    /**
     * Returns the map panel's descriptive name as the log source, or a new default identifier when
     * there is no map panel.
     */
    private LogSourceIdentifier createLogSourceIdentifier() {
        LogSourceIdentifier id;

        if(mapPanel != null) {
            id = mapPanel.getMapPanelSettings().getDescriptiveName();
        }
        else {
            id = new LogSourceIdentifier();
        }

        return id;
    }


    /**
     * One row per candidate storm size, showing the angle reduction, volume in acre-feet and the
     * depth of each isohyet. The row whose result equals the chosen size's result gets a star. If
     * the chosen size is not one of the candidates, an extra starred row with the computed size is
     * added after the candidate just below it.
     */
    private String buildStormSizeReport(
            TreeMap<Double, StormSizeResult> allStormSizeResults,
            TreeMap<Double, StormSizeResult> allStormSizeResultsAtStep,
            boolean includeHeader, StormAnalysisInput options, double stormSize,
			double adjustedAngleCC, double optimalAngleCC,
			ILatLonPoint centerMass) {
		
		// Capacity is only an estimate, about 132 characters per row plus 1 KB for the header; the
		// builder grows as needed.
		StringBuilder sb = new StringBuilder(allStormSizeResults.size() * 132 + 1024);

		StormSizeResult finalResult = allStormSizeResultsAtStep.get(stormSize);
		// Example: candidates 100, 500 and 1000 with a chosen size of 730 give the 500 entry, so
		// the extra row follows the 500 row. A chosen size below every candidate gives null, and
		// no extra row is added.
		Map.Entry<Double, StormSizeResult> bestResultEntry = allStormSizeResults.floorEntry(stormSize);
		StormSizeResult bestResult = allStormSizeResults.get(stormSize);

		if(includeHeader) {
            sb.append(lineSeparator).append("                                            ISOHYETAL STORM TOTAL PRECIP FOR STORM SIZE WITH ROTATION AND NOMOGRAPH ADJUSTMENTS FOR ").append(options.getShapefile().getMapName()).append(lineSeparator);
            sb.append("                                                         ORIENTATION = ").append(String.format("%.2f", AngleConversions.CCToAzimuth(adjustedAngleCC))).append(",   PREFERRED ORIENTATION = ").append(String.format("%.2f", AngleConversions.CCToAzimuth(optimalAngleCC))).append(" DEGREES CW FROM NORTH").append(lineSeparator);
            sb.append("                                                                  STORM CENTER COORDINATES ").append(centerMass.toString().toUpperCase()).append(lineSeparator);
        }

        sb.append(lineSeparator).append("    STORM      ANGLE       TOTAL ").append(lineSeparator);
        sb.append("     SIZE    REDUCTION    VOLUME                                           ISOHYETAL STORM TOTAL PRECIP FOR STORM SIZE WITH ROTATION AND NOMOGRAPH ADJUSTMENTS").append(lineSeparator);
        sb.append("   (SQ MI)     COEFF      (AC-FT)      ");

		for(TinEllipseMetaDataHMR52.Isohyet iso : TinEllipseMetaDataHMR52.Isohyet.values()) {
			sb.append("       ").append(iso.name()); 
		}
		
		sb.append(lineSeparator);

		for(Map.Entry<Double, StormSizeResult> entry : allStormSizeResults.entrySet()) {
			// When the chosen size is not a candidate, bestResult is null and no candidate row
			// gets a star.
			sb.append(entry.getValue().equals(bestResult) ? "*" : " ");
            sb.append(String.format("%10.2f", entry.getKey()));
            sb.append(String.format("%10.3f", entry.getValue().getAngleReductionRatio()));
            // Same conversion to acre-feet (640/12) as in runAnalysisCommon.
            sb.append(String.format("%14.0f", entry.getValue().getStormVolume() * 640 / 12));
            sb.append("   :  ");
            
			for(TinEllipseMetaDataHMR52.Isohyet iso : TinEllipseMetaDataHMR52.Isohyet.values()) {
				double isoValue = entry.getValue().getTotalPrecipResults().get(iso);
                sb.append(String.format("%8.2f", isoValue));
            }

            sb.append(lineSeparator);

			// Map.Entry equality compares both key and value, so the extra row follows only the
			// floor entry of the chosen size.
			if(bestResult == null && entry.equals(bestResultEntry)) {
                sb.append("*").append(String.format("%10.2f", finalResult.getAreaSqMi()));
                sb.append("          ").append(String.format("%14.0f", finalResult.getStormVolume() * 640 / 12));
                sb.append("       COMPUTED OPTIMAL STORM SIZE").append(lineSeparator);
			}
        }
        
		return sb.toString();
    }


	/**
	 * Builds a table with a column per duration in hours and a row per distinct area across all
	 * durations, in ascending order. A duration that lacks an area is left out of that row rather
	 * than padded, so later values in the row move left. Empty data makes firstEntry() null, and
	 * the capacity estimate throws.
	 */
	private String buildDurationDepthTable(TreeMap<Long,TreeMap<Double,Double>> data, String header) {
		StringBuilder sb = new StringBuilder(data.size() * data.firstEntry().getValue().size() * 15 + 1024);

		if(header != null) {
            sb.append(lineSeparator).append(header).append(lineSeparator);
        }

        sb.append(lineSeparator).append("       AREA                            DURATION").append(lineSeparator);
        sb.append("     (SQ. MI.)   ");
		
		for(Map.Entry<Long, TreeMap<Double,Double>> entry : data.entrySet()) {
			// Integer division truncates, so a 21600000 ms key prints as 6-HR and a 30-minute key
			// as 0-HR.
			long periodHrs = entry.getKey() / (3600 * 1000);
            sb.append(String.format("%7d", periodHrs)).append("-HR");
        }

        sb.append(lineSeparator);
		
		// Build unique keys
		Set<Double> areas = new TreeSet<>();
		for(Map.Entry<Long, TreeMap<Double, Double>> entry : data.entrySet()) {
		
			for(Map.Entry<Double, Double> innerEntry : entry.getValue().entrySet()) {
				if(!areas.contains(innerEntry.getKey())) {
					areas.add(innerEntry.getKey());
                }
            }
        }
		
		for(Double key : areas) {
            sb.append(String.format("%12.0f     ", key));
			for(Map.Entry<Long, TreeMap<Double,Double>> entry : data.entrySet()) {
				Double precip = entry.getValue().get(key);
                
				if(precip != null) {
                    sb.append(String.format("%10.2f", precip));
                }
            }

            sb.append(lineSeparator);
        }

		return sb.toString();
	}


	/**
	 * Builds the PMP table: one row per isohyet, with its area and its depth for each time step,
	 * under columns numbered from 1.
	 */
	private String buildPmpReport(TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> stormPrecipTotalsAtStep, boolean includeHeader,
            StormAnalysisInput saOptions, double areaSqMi,
			double adjustedAngleCC, double optimalAngleCC, ILatLonPoint centerofMass) {

        StringBuilder sb = new StringBuilder(stormPrecipTotalsAtStep.size() * stormPrecipTotalsAtStep.firstEntry().getValue().length * 15 + 1024);
		
		if(includeHeader) {
            sb.append(lineSeparator).append("                                          PROBABLE MAXIMUM STORM FOR ").append(saOptions.getShapefile().getMapName()).append(lineSeparator);
            sb.append("                   STORM AREA = ").append(String.format("%.0f", areaSqMi)).append(" SQ. MI.,   ORIENTATION = ").append(String.format("%.2f", AngleConversions.CCToAzimuth(adjustedAngleCC))).append(",   PREFERRED ORIENTATION = ").append(String.format("%.2f", AngleConversions.CCToAzimuth(optimalAngleCC))).append(lineSeparator);
            sb.append("                                  STORM CENTER COORDINATES ").append(centerofMass.toString().toUpperCase()).append(lineSeparator);
        }

		// Same 72-hour span as runAnalysisCommon. Example: 12 values give 21600000 ms, shown as 6
		// in the largest unit that divides the step evenly. The division truncates when the count
		// does not divide 72 hours.
		long stepSize = 259200000L / stormPrecipTotalsAtStep.firstEntry().getValue().length; // 3 days
		
		IDateTimeHelper$DURATIONCHOICES choiceRaw = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(stepSize);
		long stepSizeRaw = stepSize / choiceRaw.getMilliseconds();
				
        sb.append(" ISOHYET").append(lineSeparator);
        sb.append("   AREA                                         DEPTHS (INCHES) FOR ").append(stepSizeRaw).append("-").append(choiceRaw.toString().toUpperCase()).append(" INCREMENTS OF PMS").append(lineSeparator);
        sb.append(" (SQ.MI.)           ");

		for(int i=0; i<stormPrecipTotalsAtStep.firstEntry().getValue().length; i++) {
            sb.append(String.format("%8d", i+1));
        }

        sb.append(lineSeparator);

		for(Map.Entry< TinEllipseMetaDataHMR52.Isohyet, double[]> entry : stormPrecipTotalsAtStep.entrySet()) {
            sb.append(entry.getKey().toString()).append(String.format("%7.0f            ", entry.getKey().getArea()));
			for(double depth : entry.getValue()) {
                sb.append(String.format("%8.2f", depth));
            }

            sb.append(lineSeparator);
        }

		return sb.toString();
	}


	/**
	 * Builds the depth-versus-duration table: a header with the interval and the 1:6 ratio, a
	 * column label for each duration, then one row per isohyet. A row whose depth count differs
	 * from the number of durations gets an error text instead of values.
	 */
	private String buildDepthVsDurationReport(TreeMap<TinEllipseMetaDataHMR52.Isohyet, double[]> totalPrecipAtStep, long [] timeStepMs,
			boolean includeHeader, long timeOfInterest, double hyet_1to6_ratio) {
		
		StringBuilder sb = new StringBuilder(totalPrecipAtStep.size() * totalPrecipAtStep.firstEntry().getValue().length * 15 + 1024);

		IDateTimeHelper$DURATIONCHOICES choiceRaw = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(timeOfInterest);
        long stepSize = timeOfInterest / choiceRaw.getMilliseconds();
        // Plural suffix for the header; an interval of exactly 1 unit gets none.
        String s = stepSize == 1 ? "" : "s";
		
		if(includeHeader) {
            sb.append(lineSeparator).append(lineSeparator).append("TIME INTERVAL = ").append(stepSize).append(" ").append(choiceRaw.name().toUpperCase()).append(s.toUpperCase()).append(lineSeparator);
            sb.append("1-HR TO 6-HR RATIO FOR ISOHYET A AT 20000 SQ. MI. = ").append(hyet_1to6_ratio).append(lineSeparator).append(lineSeparator);
            sb.append("                                                      DEPTH VS. DURATION").append(lineSeparator).append(lineSeparator);
            sb.append(" ISOHYET ");

			for(int i = 0; i < timeStepMs.length; ++i) {
				// Each column is labelled in the largest unit that divides it evenly, such as 5
				// minutes or 72 hours in hours.
				IDateTimeHelper$DURATIONCHOICES raw = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(timeStepMs[i]);
                long stepSizeFinal = timeStepMs[i] / raw.getMilliseconds();
                String label = String.format("%d%s", stepSizeFinal, raw.getAbbreviation().toUpperCase());
				
                sb.append(String.format("%8s", label));
			}

            sb.append(lineSeparator).append(lineSeparator);
        }
		
		double [] totalForElapsedTimeStep = new double[timeStepMs.length];
		int [] countForElapsedTimeStep = new int[timeStepMs.length];
        int index;
		
		for(Map.Entry< TinEllipseMetaDataHMR52.Isohyet, double[]> entry : totalPrecipAtStep.entrySet()) {
            sb.append("    ").append(entry.getKey().name()).append("    ");
            if(entry.getValue().length != timeStepMs.length) {
                sb.append("Error. Time increment count and depth count are out of sync.").append(lineSeparator);
                
                continue;
            }

			index = 0;

			for(double precip : entry.getValue()) {
                sb.append(String.format("%8.2f", precip));

				// Only positive depths are added to the per-duration totals and counts.
				if(precip > 0.) {
                    totalForElapsedTimeStep[index] += precip;
                    ++countForElapsedTimeStep[index];
                }

                ++index;
            }
            sb.append(lineSeparator);
		}

		return sb.append(lineSeparator).toString();
	}
}
