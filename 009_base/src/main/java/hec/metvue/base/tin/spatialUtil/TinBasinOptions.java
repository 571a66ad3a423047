/*
 * Holds the settings for a TIN basin run on top of the shared time range, input masks and
 * read/write constraints from SpatialUtilOptions. The constructor fills in defaults, and callers
 * then change public fields directly or go through the accessors. The rotation centre and
 * translation are kept in two fixed point objects that the setters update in place. The text/DSS
 * output files and DSS pathname settings are private and are reached only through static get/set
 * methods that take the options object. toString renders the whole set, inherited time and
 * time-zone values included, for debugging.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions.HyetographSaveType;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions.OUTPUTFORMAT;
import hec.metvue.util.util.UnitConversion.UNITFAMILY;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.Duration;

/**
 * TIN Basin class options
 */
class TinBasinOptions extends SpatialUtilOptions {
    
    /**
     * Both control files stay null until set, and toString prints them as "not specified".
     */
    public String tinControlFile;
    public String basinControlFile;
    /**
     * Starts empty; toString starts a new line before the basin masks only when there are two or
     * more of them.
     */
    public List<String> basinFileMasks;
    
    /**
     * Reached only through the static getTextOutputFile/setTextOutputFile pair; dssOutputFile is
     * never assigned in the constructor, so it stays null until setDssOutputFile runs and toString
     * prints "null".
     */
    private String textOutputFile;                  //path to the ascii output text file
    private String dssOutputFile;       //path to the dss output file 
    
    public boolean testMode;
    
    public boolean includeNonPolygons;  
    //if this option is true, then point and polyline features are included
    //along with the polygons
    
    public boolean gridCellAverage;  
    //If this flag is set to true, then the TIN grid cell average value should be used instead of
    //the regular TIN surface computation method.  
    
    public Duration dssRecordInterval;
    
    /**
     * Defaults are the english unit family and the tabular text format.
     */
    public UNITFAMILY unitSystem;
    public OUTPUTFORMAT textOutputFormat;
    
    //whether zonal values are computed
    public boolean computeZonalValues;
    /**
     * Starts as (NaN, NaN) until a setter runs; x holds the longitude and y the latitude. The
     * field is final but the point is mutable, so the setters change it in place rather than
     * replacing it.
     */
    private final Point2D rotationCenterpoint = new java.awt.geom.Point2D.Double(Double.NaN, Double.NaN);
    /**
     * Starts as (0, 0), so no shift is applied until it is set; x and y are updated in place by
     * the setters.
     */
    private final Point2D translation = new java.awt.geom.Point2D.Double(0.0, 0.0);
    /**
     * Also assigned "degrees" in the constructor, so both places must change together to change
     * the default.
     */
    private String translateUnits = "degrees"; //set by default to degrees
    private double rotateInDegrees = 0.0;
    
    /**
     * Null until set, and toString then prints "not specified".
     */
    private String dssBPathColumn;   //shape file DBF column name from which the B part of the dss output path is built
    /**
     * Defaults to "PRECIP-INC" unless setDssCPathPart replaces it.
     */
    private String dssCPathPart;
    private HyetographSaveType hyetographSaveType;
    private boolean dssPathBEnabled;
    
    // Make a new TinBasin options object
    TinBasinOptions() {
        // The implicit super() call has already created fileMasks, pathMasks and both constraint
        // objects, so toString can rely on them.
        tinControlFile = null;
        basinControlFile = null;
        basinFileMasks = new ArrayList<>();
        textOutputFile = null;
        testMode = false;
        includeNonPolygons = false;
        gridCellAverage = false;
        dssRecordInterval = null;	
        unitSystem = UNITFAMILY.english;
        textOutputFormat = OUTPUTFORMAT.tabular;
        computeZonalValues = false;
        translateUnits = "degrees"; //set by default to degrees
        rotateInDegrees = 0.0;
        dssBPathColumn = null;
        dssCPathPart = "PRECIP-INC";
			
        hyetographSaveType = HyetographSaveType.DepthFromTotalArea;
			
        dssPathBEnabled = false;
    }
		
    /**
     * returns the hyetograph save format to use
     * @return the hyetograph save type
     */
    public HyetographSaveType getHyetographSaveType() {
        return hyetographSaveType;
    }
		
    /**
     * describes which hyetograph save format to utilize depending on context.
     * @param theType
     */
    public void setHyetographSaveType(HyetographSaveType theType) {
        hyetographSaveType = theType;
    }
		
    /**
     * The translation getters read from the same shared point that the setters update.
     */
    public double getTranslateX() {
        return translation.getX();
    }
		
    public double getTranslateY() {
        return translation.getY();
    }
		
    /**
     * Returns the live point, not a copy, so a caller that moves it also changes these options.
     */
    public Point2D getTranslate() {
        return translation;
    }
		
    /**
     * Keeps the current Y: for example, a translation of (2, 3) followed by setTranslateX(5) gives
     * (5, 3).
     */
    public void setTranslateX(double translateX) {
        translation.setLocation(translateX, translation.getY());
    }
		
    public void setTranslateY(double translateY) {
        translation.setLocation(translation.getX(), translateY);
    }
		
    public void setTranslateXY(double translateX, double translateY) {
        translation.setLocation(translateX, translateY);
    }
		
    public String getTranslateUnits() {
        return translateUnits;
    }
		
    public void setTranslateUnits(String units) {
        translateUnits = units;
    }
		
    public double getRotationCenterpointLon() {
        return rotationCenterpoint.getX();
    }
		
    public double getRotationCenterpointLat() {
        return rotationCenterpoint.getY();
    }
		
    /**
     * Returns the live point; if only one coordinate was ever set, the other is still NaN.
     */
    public Point2D getRotationCenterpoint() {
        return rotationCenterpoint;
    }
		
    /**
     * Keeps the latitude, so calling only this setter leaves the latitude at NaN, e.g. (NaN, NaN)
     * becomes (10, NaN).
     */
    public void setRotationCenterpointLon(double rotationCenterpointLon) {
        rotationCenterpoint.setLocation(rotationCenterpointLon, rotationCenterpoint.getY());
    }
		
    public void setRotationCenterpointLat(double rotationCenterpointLat) {
        rotationCenterpoint.setLocation(rotationCenterpoint.getX(), rotationCenterpointLat);
    }
		
    /**
     * Sets both coordinates at once, replacing any NaN left from the default.
     */
    public void setRotationCenterpointLonLat(double rotationCenterpointLon, double rotationCenterpointLat) {
        rotationCenterpoint.setLocation(rotationCenterpointLon, rotationCenterpointLat);
    }
		
    public double getRotateInDegrees() {
        return rotateInDegrees;
    }
		
    public void setRotateInDegrees(double rotateInDegrees) {
        this.rotateInDegrees = rotateInDegrees;
    }
		
    // simple toString() for debugging
    @Override
    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuilder buf = new StringBuilder();
        buf.append("TIN Control File: ").append(tinControlFile == null ? "not specified" : tinControlFile).append(newline);
        // With zero or one mask the header has no line break, so a single mask follows on the same
        // line after a tab. With two or more, each mask gets its own tab-indented line.
        buf.append("TIN File Mask(s):").append(fileMasks.size() < 2 ? "" : newline);
        for (String mask : fileMasks) {
            buf.append('\t').append(mask).append(newline);
        }
        buf.append("TIN Path Mask(s):").append(pathMasks.size() < 2 ? "" : newline);
        for (String mask : pathMasks) {
            buf.append('\t').append(mask).append(newline);
        }
        buf.append("Basin Control File: ").append(basinControlFile == null ? "not specified" : basinControlFile).append(newline);
        buf.append("Basin File Mask(s):").append(basinFileMasks.size() < 2 ? "" : newline);
        for (String mask : basinFileMasks) {
            buf.append('\t').append(mask).append(newline);
        }
        buf.append("Text Output File: ").append(textOutputFile).append(newline);
        buf.append("DSS Output File: ").append(dssOutputFile).append(newline);
        buf.append("DSS Output B Path Column Name From Shape File DBF: ").append(dssBPathColumn == null ? "not specified" : dssBPathColumn).append(newline);
        buf.append("DSS Output C Path Part: ").append(dssCPathPart).append(newline);
        buf.append("DSS Record Output Interval For Instantaneous Data: ").append(dssRecordInterval == null ? "not specified" : dssRecordInterval).append(newline);
        buf.append("Input TIN Duration Constraint: ").append(recordDuration == null ? "not specified" : recordDuration).append(newline);
        buf.append("Start Time: ").append(startTime == null ? "not specified" : startTime).append(newline);
        buf.append("End Time: ").append(endTime == null ? "not specified" : endTime).append(newline);
        buf.append("Delta Time: ").append(deltaTime == null ? "not specified" : deltaTime).append(newline);
        buf.append("Verbose Output: ").append(verbose).append(newline);
        buf.append("Test Mode: ").append(testMode).append(newline);
        buf.append("Include Non-Polygons: ").append(includeNonPolygons).append(newline);
        buf.append("Basin Average Computation Method to use: ").append((gridCellAverage ? "Grid Cell Average" : "TIN Surface (default)")).append(newline);
        buf.append("Unit System: ").append(unitSystem).append(newline);
        buf.append("Text Output Format: ").append(textOutputFormat).append(newline);
        buf.append("Compute Zonal Values: ").append(computeZonalValues).append(newline);
        // Point2D.Double prints itself as "Point2D.Double[x, y]", so an unset centre shows as NaN
        // values.
        buf.append("Point Rotation Centerpoint: ").append(rotationCenterpoint).append(" lon/lat").append(newline);
        buf.append("TIN Rotation Amount: ").append(rotateInDegrees).append(" degrees").append(newline);
        // The " degrees" suffix is fixed text and does not follow translateUnits.
        buf.append("TIN translation Amount: ").append(translation).append(" degrees").append(newline);
        buf.append("Time Shift: ").append(timeShift).append(newline);
        // readConstraints and writeConstraints come from the superclass constructor and are
        // non-null unless a caller replaced them with null.
        buf.append("Read Time Zone: ").append(readConstraints.getTzData()).append(newline);
        buf.append("Write Time Zone: ").append(writeConstraints.getTzOverrideForWrite()).append(newline);
        return buf.toString();
    }
		
    /**
     * These static getters let package code read the private fields through an instance argument;
     * passing a null options object throws NullPointerException.
     */
    static String getDssBPathColumn(TinBasinOptions options) {
        return options.dssBPathColumn;
    }
    static boolean getDssPathBEnabled(TinBasinOptions options) {
        return options.dssPathBEnabled;
    }
    static String getDssOutputFile(TinBasinOptions options) {
        return options.dssOutputFile;
    }
    static String getTextOutputFile(TinBasinOptions options) {
        return options.textOutputFile;
    }
    static String getDssCPathPart(TinBasinOptions options) {
        return options.dssCPathPart;
    }

    /**
     * Each static setter stores the value and returns it unchanged, e.g. setDssCPathPart(opts,
     * "FLOW") stores and returns "FLOW"; null is stored as given.
     */
    static String setTextOutputFile(TinBasinOptions options, String newVal) {
        options.textOutputFile = newVal;
        return newVal;
    }

    static String setDssOutputFile(TinBasinOptions options, String newVal) {
        options.dssOutputFile = newVal;
        return newVal;
    }

    static String setDssBPathColumn(TinBasinOptions options, String newVal) {
        options.dssBPathColumn = newVal;
        return newVal;
    }

    static String setDssCPathPart(TinBasinOptions options, String newVal) {
        options.dssCPathPart = newVal;
        return newVal;
    }

    /**
     * The flag defaults to false, and this setter is the only way to turn it on.
     */
    static boolean setDssPathBEnabled(TinBasinOptions options, boolean newVal) {
        options.dssPathBEnabled = newVal;
        return newVal;
    }
}
