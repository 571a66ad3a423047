/*
 * Holds the settings for one TIN to grid projection: input and output names, an input Z unit
 * override, translation, rotation, Z scaling and offset, time overrides, sampling and nearest
 * neighbor choices, output WKT and grid spacing. Setters store values without checking them.
 * copyMyself produces a copy whose three points and output settings are separate objects, while
 * the input identifier, dates and time zones are shared references. toString renders a multi-line
 * summary and prints optional settings only when they are set.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.spatialUtil.ProjectTin.SamplingMethod;
import hec.metvue.base.tin.spatialUtil.ProjectTinToGrid.ProjectTinToGridCommandArgResults.DataCenterComputation;
import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.awt.geom.Point2D;
import java.util.Date;
import java.util.TimeZone;

class ProjectTinToGridArgs extends ProjectTinArgsBase {

    /**
     * Starts as none; only useTinComputation and useStormComputation change it, and nothing here
     * sets it back to none.
     */
    private DataCenterComputation dataCenterComputation = DataCenterComputation.none;
    private String outFile = null;
    private String outPath = null;
    private String inputZUnits = null;
    /**
     * NaN in both coordinates marks the rotation center as unset; X holds longitude and Y
     * latitude, as toString labels them.
     */
    private final Point2D rotationCenterpoint = new Point2D.Double(Double.NaN, Double.NaN);
    /**
     * Uses the same NaN convention and lon/lat order as the rotation center.
     */
    private final Point2D subBasinCentroid = new Point2D.Double(Double.NaN, Double.NaN);
    /**
     * Defaults to no shift, expressed in translateUnits, which start as degrees.
     */
    private final Point2D translate = new Point2D.Double(0, 0);
    private String translateUnits = "degrees";
    private double zMultiplicationAmount = 1.0d;
    private double zAdditionAmount = 0.00d;
    private String zAdditionUnits = "in";
    private double rotateInDegrees = 0.0;
    /**
     * Null means no delta time override; toString reports a set value in milliseconds.
     */
    private Long deltaTime = null;
    private boolean copyOnly = false;
    private String wkt = null;
    /**
     * NaN until setGridSpacing is called from within this package.
     */
    private double gridSpacing = Double.NaN;
    /**
     * Null until set; the copy constructor carries it over as it is.
     */
    private SamplingMethod samplingMethod = null;
    private boolean useNearestNeighbor = false;
    /**
     * Measured in grid cells, as toString shows, and printed only when useNearestNeighbor is true.
     */
    private double nearestNeighborLookLimit = 1.0d;
    /**
     * Not final because the copy constructor replaces it with its own copy.
     */
    private DateMaskExpander outputSettings = new DateMaskExpander();
    private ITINIdentifier input;
    /**
     * Only the copy constructor reads these from another instance; their accessors are private.
     */
    private TimeZone begTimeZone = null, endTimeZone = null;
    /**
     * Six date and time patterns, with two- or four-digit years and with or without seconds; the
     * array is static and not final, so code in this package can replace it.
     */
    static String[] dateFormats = {"ddMMMyyyy,HHmmss", "ddMMMyy,HHmmss", "ddMMMyyyy,HHmm", "ddMMMyy,HHmm", "yyyy/MM/dd,HH:mm:ss",
        "yy/MM/dd,HH:mm:ss"};

    ProjectTinToGridArgs() {

    }

    private ProjectTinToGridArgs(ProjectTinToGridArgs other) {
        // A new DateMaskExpander is built from the other's settings, so editing a copy's output
        // settings leaves the source alone.
        this.outputSettings = new DateMaskExpander(other.getOutputSettings());
        dataCenterComputation = other.dataCenterComputation;
        // The input identifier is shared, not copied.
        input = other.input;
        inFile = other.inFile;
        inPath = other.inPath;
        outFile = other.outFile;
        outPath = other.outPath;
        inputZUnits = other.inputZUnits;
        // setLocation copies the coordinates into this object's own points, so later changes to
        // either instance's points stay separate.
        rotationCenterpoint.setLocation(other.rotationCenterpoint);
        subBasinCentroid.setLocation(other.subBasinCentroid);
        translate.setLocation(other.translate);
        translateUnits = other.translateUnits;
        zMultiplicationAmount = other.zMultiplicationAmount;
        zAdditionAmount = other.zAdditionAmount;
        zAdditionUnits = other.zAdditionUnits;
        rotateInDegrees = other.rotateInDegrees;
        // Begin and end times are the same Date objects as in the source, so changing one through
        // setTime shows in both.
        begTime = other.begTime;
        endTime = other.endTime;
        deltaTime = other.deltaTime;
        samplingMethod = other.samplingMethod;
        useNearestNeighbor = other.useNearestNeighbor;
        copyOnly = other.copyOnly;
        wkt = other.wkt;
        gridSpacing = other.gridSpacing;
        nearestNeighborLookLimit = other.nearestNeighborLookLimit;
        begTimeZone = other.begTimeZone;
        endTimeZone = other.endTimeZone;
    }

    private TimeZone getBegTimeZone() {
        return begTimeZone;
    }

    private TimeZone getEndTimeZone() {
        return endTimeZone;
    }

    private void setBegTimeZone(TimeZone begTimeZone) {
        this.begTimeZone = begTimeZone;
    }

    private void setEndTimeZone(TimeZone endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    @Override
    public <T extends TinArgsBase> T copyMyself() {
        // Unchecked cast: the caller's T decides the static type, and assigning the result to any
        // type that ProjectTinToGridArgs does not extend throws ClassCastException at the call
        // site.
        return (T) new ProjectTinToGridArgs(this);
    }

    @Override
    public String getExpansionOutputString() {
        // Always throws, so callers must not ask this type for an expansion output string.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getTranslateX() {
        return translate.getX();
    }

    public double getTranslateY() {
        return translate.getY();
    }

    /**
     * Returns the live point; moving it changes this object's translation directly.
     */
    public Point2D getTranslate() {
        return translate;
    }

    /**
     * Keeps the current Y and replaces only X; for example, translate (0, 0) followed by
     * setTranslateX(2.5) gives (2.5, 0).
     */
    public void setTranslateX(double translateX) {
        translate.setLocation(translateX, translate.getY());
    }

    public void setTranslateY(double translateY) {
        translate.setLocation(translate.getX(), translateY);
    }

    public void setTranslateXY(double pX, double pY) {
        translate.setLocation(pX, pY);

    }

    public String getTranslateUnits() {
        return translateUnits;
    }

    public void setTranslateUnits(String translateUnits) {
        this.translateUnits = translateUnits;
    }

    public double getZMultiplicationAmount() {
        return zMultiplicationAmount;
    }

    public void setZMultiplicationAmount(double zMultiplicationAmount) {
        this.zMultiplicationAmount = zMultiplicationAmount;
    }

    public double getZAdditionAmount() {
        return zAdditionAmount;
    }

    public void setZAdditionAmount(double zAdditionAmount) {
        this.zAdditionAmount = zAdditionAmount;
    }

    public String getZAdditionUnits() {
        return zAdditionUnits;
    }

    public void setZAdditionUnits(String zAdditionUnits) {
        this.zAdditionUnits = zAdditionUnits;
    }

    public double getRotationCenterpointLon() {
        return rotationCenterpoint.getX();
    }

    public double getRotationCenterpointLat() {
        return rotationCenterpoint.getY();
    }

    /**
     * Live point, as with getTranslate; both coordinates stay NaN until a setter runs.
     */
    public Point2D getRotationCenterpoint() {
        return rotationCenterpoint;
    }

    /**
     * Replaces only the longitude; starting from the default (NaN, NaN), this leaves the latitude
     * NaN.
     */
    public void setRotationCenterpointLon(double rotationCenterpointLon) {
        rotationCenterpoint.setLocation(rotationCenterpointLon, rotationCenterpoint.getY());
    }

    public void setRotationCenterpointLat(double rotationCenterpointLat) {
        rotationCenterpoint.setLocation(rotationCenterpoint.getX(), rotationCenterpointLat);
    }

    /**
     * x is the longitude and y the latitude.
     */
    public void setRotationCenterpointLonLat(double x, double y) {
        rotationCenterpoint.setLocation(x, y);
    }

    /**
     * Live point; setSubBasinCentroidLonLat is the only setter here.
     */
    public Point2D getSubBasinCentroid() {
        return subBasinCentroid;
    }

    public void setSubBasinCentroidLonLat(double x, double y) {
        subBasinCentroid.setLocation(x, y);
    }

    public double getRotateInDegrees() {
        return rotateInDegrees;
    }

    public void setRotateInDegrees(double rotateInDegrees) {
        this.rotateInDegrees = rotateInDegrees;
    }

    /**
     * inFile is inherited from TinArgsBase.
     */
    public String getInFile() {
        return inFile;
    }

    public void setInFile(String inFile) {
        this.inFile = inFile;
    }

    public String getInPath() {
        return inPath;
    }

    public void setInPath(String inPath) {
        this.inPath = inPath;
    }

    public String getOutFile() {
        return outFile;
    }

    public void setOutFile(String outFile) {
        this.outFile = outFile;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getInputTINZUnits() {
        return inputZUnits;
    }

    public void setInputTINZUnits(String inputZUnits) {
        this.inputZUnits = inputZUnits;
    }

    /**
     * begTime and endTime are inherited from TinArgsBase; the Date is returned and stored without
     * copying.
     */
    public Date getBegTime() {
        return begTime;
    }

    public void setBegTime(Date begTime) {
        this.begTime = begTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(Long deltaTime) {
        this.deltaTime = deltaTime;
    }

    public boolean isCopyOnly() {
        return copyOnly;
    }

    public void setCopyOnly(boolean copyOnly) {
        this.copyOnly = copyOnly;
    }

    /**
     * Package-private, so only code in this package can set the output WKT, though any caller can
     * read it.
     */
    void setWkt(String wkt) {
        this.wkt = wkt;
    }

    public String getWkt() {
        return wkt;
    }

    void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public double getGridSpacing() {
        return gridSpacing;
    }

    public SamplingMethod getSamplingMethod() {
        return samplingMethod;
    }

    public void setSamplingMethod(SamplingMethod samplingMethod) {
        this.samplingMethod = samplingMethod;
    }

    public boolean isUseNearestNeighbor() {
        return useNearestNeighbor;
    }

    public void setUseNearestNeighbor(boolean useNearestNeighbor) {
        this.useNearestNeighbor = useNearestNeighbor;
    }

    public double getNearestNeighborLookLimit() {
        return nearestNeighborLookLimit;
    }

    public void setNearestNeighborLookLimit(double nearestNeighborLookLimit) {
        this.nearestNeighborLookLimit = nearestNeighborLookLimit;
    }

    @Override
    public String toString() {
        // Null file names print as [null]; the output path, input units, time overrides and
        // nearest neighbor limit get a line only when set, and WKT, grid spacing and sampling
        // method are not printed. For example, useNearestNeighbor true with the default limit adds
        // the line "Nearest neighbor lookup limit: 1.0 grid cells".
        StringBuilder buf = new StringBuilder();
        try {
            buf.append("  Input file: ").append(inFile == null ? "[null]" : inFile).append(System.lineSeparator())
                    .append("  Output file: ")
                    .append(outFile == null ? "[null]" : outFile).append(System.lineSeparator());
            if (outPath != null) {
                buf.append("  Output path template: ").append(outPath).append(System.lineSeparator());
            }
            if (inputZUnits != null) {
                buf.append("  Input units override: ").append(inputZUnits).append(System.lineSeparator());
            }
            // A null output setting prints as [null] instead of having toString called on it.
            buf.append("  Output provider: ")
                    .append(outputSettings.getOutputProvider() == null ? "[null]" : outputSettings.getOutputProvider().toString()).append(System.lineSeparator());
            buf.append("  Output write type: ")
                    .append(outputSettings.getWriteType() == null ? "[null]" : outputSettings.getWriteType().toString()).append(System.lineSeparator());
            buf.append("  Copy only: ").append(copyOnly).append(System.lineSeparator());
            // An unset rotation center or centroid prints as NaN values.
            buf.append("  Rotation centerpoint (lon/lat): [").append(rotationCenterpoint.getX()).append(", ")
                    .append(rotationCenterpoint.getY()).append("]").append(System.lineSeparator());
            buf.append("  Subbasin centroid (lon/lat): [").append(subBasinCentroid.getX()).append(", ")
                    .append(subBasinCentroid.getY()).append("]").append(System.lineSeparator());
            buf.append("  Translation amount: [").append(translate.getX()).append(", ").append(translate.getY()).append("] ")
                    .append(translateUnits).append(System.lineSeparator());
            buf.append("  Rotation amount: ").append(rotateInDegrees).append(" degrees")
                    .append(System.lineSeparator());
            buf.append("  Multiplication amount: ").append(zMultiplicationAmount).append(System.lineSeparator())
                    .append("  Addition amount: ").append(zAdditionAmount).append(" ").append(zAdditionUnits).append(System.lineSeparator());
            if (begTime != null) {
                buf.append("  Beg time override: ").append(begTime).append(System.lineSeparator());
            }
            if (endTime != null) {
                buf.append("  End time ovrerride: ").append(endTime).append(System.lineSeparator());
            }
            if (deltaTime != null) {
                buf.append("  Delta time ovrerride: ").append(deltaTime).append(" ms").append(System.lineSeparator());
            }
            buf.append("  Use nearest neighbor logic: ").append(useNearestNeighbor).append(System.lineSeparator());
            if (useNearestNeighbor) {
                buf.append("  Nearest neighbor lookup limit: ").append(nearestNeighborLookLimit).append(" grid cells").append(System.lineSeparator());
            }
        } catch (UnsupportedOperationException ex) {
            // Rethrows the same exception object; it is the only exception type caught here.
            throw passThroughUnsupported(ex);
        }
        return buf.toString();
    }

    /**
     * Returns the live settings object, so callers edit this instance's output settings in place.
     */
    DateMaskExpander getOutputSettings() {
        return outputSettings;
    }

    private long getZeroDeltaTime() {
        // Always zero.
        return 0l;
    }

    /**
     * Selects tin as the data center computation, replacing any earlier choice.
     */
    void useTinComputation() {
        dataCenterComputation = DataCenterComputation.tin;
    }

    /**
     * Selects storm, replacing any earlier choice.
     */
    void useStormComputation() {
        dataCenterComputation = DataCenterComputation.storm;
    }

    DataCenterComputation getDataCenterComputation() {
        return dataCenterComputation;
    }

    private static UnsupportedOperationException passThroughUnsupported(UnsupportedOperationException ex) {
        // Returns its argument unchanged.
        return ex;
    }

}
