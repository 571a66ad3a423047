/*
 * Holds every setting of an HMR52 storm analysis as protected fields with defaults, and converts
 * them to and from the XML shown below. readConfig overlays only the attributes present, so it
 * works on defaults or on options already loaded. getConfigData writes every field back and leaves
 * out NaN doubles and null strings and arrays, so those read back as unset. Durations are kept in
 * milliseconds and written as hours or minutes; the start date uses a GMT day-month-year format.
 */
package hec.metvue.stormprovider.hmr52;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The settings of an HMR52 storm analysis, kept as XML (a StormAnalysis element):
 * <pre>
 * &lt;StormAnalysis shapefile="basin.shp" start="01Jan2020 0000"&gt;
 *   &lt;Run option="once|pattern" position="centroid|explicit" lon="" lat="" autoRotate="true" azimuth="" adjustForRotation="true"
 *        searchSteps="3" angleStart="0" angleIncrement="15" angleCount="12"/&gt;
 *   &lt;DadCurves option="centroid|explicit|stormCenterPosition|basinAverage|userOverride" lon="" lat=""&gt;
 *     &lt;Duration hours="6"&gt;&lt;Depth area="10" value="20.5"/&gt;...&lt;/Duration&gt;...   (userOverride: duration, area sq mi, depth in)
 *   &lt;/DadCurves&gt;
 *   &lt;StormSize option="centroid|explicit" area="" intervals="12" forceEntireCurve="false"/&gt;
 *   &lt;Hyetograph distribution="" order="" sub6="false" intervalMinutes="60" periodsToSubdivide="1" ratioOption="centroid|explicit" ratio=""/&gt;
 * &lt;/StormAnalysis&gt;
 * </pre>
 */
public class StormAnalysisOptions
{
    /** Run once at a fixed place and angle, or search the pattern of places and angles. */
    public enum RunOption
    {
        /**
         * Stored by name in the Run element's option attribute, so a renamed constant no longer
         * reads saved XML.
         */
        once, pattern
    }

    /**
     * Where a value is taken: given explicitly, at the basin's centroid, at the storm centre, as
     * the basin average, or from the user's table.
     */
    public enum PositionOption
    {
        /**
         * Written with name() and read with valueOf; an unknown name in the XML throws
         * IllegalArgumentException from readConfig.
         */
        centroid, explicit, stormCenterPosition, basinAverage, userOverride
    }

    /**
     * Text such as 01Jan2020 0000, with US month names and parsed and formatted in GMT by
     * dateFormat.
     */
    static final String DATE_FORMAT = "ddMMMyyyy HHmm";
    /**
     * One hour in ms; XML hours are multiplied by it, e.g. 6 hours gives 21600000.
     */
    static final long HOUR_MS = 3600000L;

    protected String shapefilePath;
    /**
     * The epoch unless a start attribute is read or the setter is used.
     */
    protected Date outputPmpStartDate = new Date(0);
    protected RunOption runOption = RunOption.once;
    protected PositionOption runOnceOption = PositionOption.centroid;
    /**
     * NaN means unset; set() leaves NaN out of the XML, so it reads back as NaN.
     */
    protected double runOnceLongitude = Double.NaN;
    protected double runOnceLatitude = Double.NaN;
    protected boolean runOnceAutoRotate = true;
    protected double runOnceRotationAzimuth;
    protected boolean runOnceAdjDepthForRotation = true;
    protected int patternSearchSteps = 3;
    protected double patternAngleStart = 0;
    protected double patternAngleIncrement = 15;
    protected int patternAngleCount = 12;
    protected PositionOption dadCurveOption = PositionOption.centroid;
    protected double dadCurveOptionLongitude = Double.NaN;
    protected double dadCurveOptionLatitude = Double.NaN;
    /**
     * Null unless the XML held Duration elements; duration in ms, then area, then depth.
     */
    protected TreeMap<Long, TreeMap<Double, Double>> dadCurveOverride;
    protected PositionOption stormSizeOption = PositionOption.centroid;
    protected double stormSizeArea = Double.NaN;
    protected int stormSizeTimeIntervalsToUse = 12;
    protected boolean stormSizeForceEntireCurve;
    protected String hyet6Distribution;
    protected int[] hyet6OrdinalOrder;
    protected boolean hyetWantSub6Distribution;
    /**
     * Sub-6-hour step in ms, stored in the XML as minutes, e.g. 60.
     */
    protected long hyetSub6IntervalMs = HOUR_MS;
    protected int hyetSub6PeriodsToSubdivide = 1;
    protected PositionOption hyetRatio1To6Option = PositionOption.centroid;
    protected double hyetRatio1To6Value = Double.NaN;

    public StormAnalysisOptions()
    {
    }

    /** Reads the settings of a StormAnalysis element; what it leaves out keeps its default. */
    public StormAnalysisOptions(Element root) throws Exception
    {
        readConfig(root);
    }

    /**
     * Overlays the element on the current fields: a missing attribute falls back to the field's
     * present value, so a partial element changes only what it names. A bad enum name or number
     * throws, and fields read before it keep their new values. Because the method is final, the
     * call from the constructor always runs this version.
     */
    protected final void readConfig(Element root) throws Exception
    {
        shapefilePath = root.getAttributeValue("shapefile", shapefilePath);
        String start = root.getAttributeValue("start");
        if (start != null)
        {
            // Throws ParseException when the text is not in DATE_FORMAT.
            outputPmpStartDate = dateFormat().parse(start);
        }
        Element run = root.getChild("Run");
        if (run != null)
        {
            runOption = RunOption.valueOf(run.getAttributeValue("option", runOption.name()));
            runOnceOption = PositionOption.valueOf(run.getAttributeValue("position", runOnceOption.name()));
            runOnceLongitude = number(run, "lon", runOnceLongitude);
            runOnceLatitude = number(run, "lat", runOnceLatitude);
            runOnceAutoRotate = Boolean.parseBoolean(run.getAttributeValue("autoRotate", "" + runOnceAutoRotate));
            runOnceRotationAzimuth = number(run, "azimuth", runOnceRotationAzimuth);
            runOnceAdjDepthForRotation = Boolean.parseBoolean(run.getAttributeValue("adjustForRotation", "" + runOnceAdjDepthForRotation));
            // The cast truncates, so searchSteps="3.9" reads as 3.
            patternSearchSteps = (int) number(run, "searchSteps", patternSearchSteps);
            patternAngleStart = number(run, "angleStart", patternAngleStart);
            patternAngleIncrement = number(run, "angleIncrement", patternAngleIncrement);
            patternAngleCount = (int) number(run, "angleCount", patternAngleCount);
        }
        Element dad = root.getChild("DadCurves");
        if (dad != null)
        {
            dadCurveOption = PositionOption.valueOf(dad.getAttributeValue("option", dadCurveOption.name()));
            dadCurveOptionLongitude = number(dad, "lon", dadCurveOptionLongitude);
            dadCurveOptionLatitude = number(dad, "lat", dadCurveOptionLatitude);
            List<?> durations = dad.getChildren("Duration");
            if (!durations.isEmpty())
            {
                // A new map replaces any override held before; a DadCurves element without
                // Duration children keeps the existing one.
                dadCurveOverride = new TreeMap<>();
                for (Object o : durations)
                {
                    Element duration = (Element) o;
                    TreeMap<Double, Double> curve = new TreeMap<>();
                    for (Object d : duration.getChildren("Depth"))
                    {
                        Element depth = (Element) d;
                        // A Depth without area or value puts NaN into the curve; a repeated area
                        // keeps the last value.
                        curve.put(number(depth, "area", Double.NaN), number(depth, "value", Double.NaN));
                    }
                    // Hours to ms, e.g. hours="6" gives 21600000. A missing hours is NaN, which
                    // the long cast turns into 0; a repeated duration replaces the earlier curve.
                    dadCurveOverride.put((long) (number(duration, "hours", Double.NaN) * HOUR_MS), curve);
                }
            }
        }
        Element size = root.getChild("StormSize");
        if (size != null)
        {
            stormSizeOption = PositionOption.valueOf(size.getAttributeValue("option", stormSizeOption.name()));
            stormSizeArea = number(size, "area", stormSizeArea);
            stormSizeTimeIntervalsToUse = (int) number(size, "intervals", stormSizeTimeIntervalsToUse);
            stormSizeForceEntireCurve = Boolean.parseBoolean(size.getAttributeValue("forceEntireCurve", "" + stormSizeForceEntireCurve));
        }
        Element hyet = root.getChild("Hyetograph");
        if (hyet != null)
        {
            hyet6Distribution = hyet.getAttributeValue("distribution", hyet6Distribution);
            String order = hyet.getAttributeValue("order");
            // A blank order keeps the previous order rather than clearing it.
            if (order != null && !order.isBlank())
            {
                // Splits on spaces and commas, so "1, 2 3" gives [1, 2, 3]; it reads back the
                // comma-space text getConfigData writes.
                hyet6OrdinalOrder = Arrays.stream(order.split("[ ,]+")).mapToInt(Integer::parseInt).toArray();
            }
            hyetWantSub6Distribution = Boolean.parseBoolean(hyet.getAttributeValue("sub6", "" + hyetWantSub6Distribution));
            // The fallback is the current interval in minutes, so a missing attribute leaves it
            // unchanged; intervalMinutes="15" gives 900000 ms.
            hyetSub6IntervalMs = (long) (number(hyet, "intervalMinutes", hyetSub6IntervalMs / 60000d) * 60000L);
            hyetSub6PeriodsToSubdivide = (int) number(hyet, "periodsToSubdivide", hyetSub6PeriodsToSubdivide);
            hyetRatio1To6Option = PositionOption.valueOf(hyet.getAttributeValue("ratioOption", hyetRatio1To6Option.name()));
            hyetRatio1To6Value = number(hyet, "ratio", hyetRatio1To6Value);
        }
    }

    /**
     * Absent or blank text gives the default; other non-numeric text throws NumberFormatException.
     */
    private static double number(Element e, String name, double defaultValue)
    {
        String v = e.getAttributeValue(name);
        return v == null || v.isBlank() ? defaultValue : Double.parseDouble(v);
    }

    /**
     * A new formatter on every call, because SimpleDateFormat keeps mutable state and cannot be
     * shared between threads.
     */
    static SimpleDateFormat dateFormat()
    {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    /** The settings as a StormAnalysis element. */
    public Element getConfigData()
    {
        // A fresh element on every call, always with all four children in the order Run,
        // DadCurves, StormSize, Hyetograph, even when a section holds only defaults.
        Element root = new Element("StormAnalysis");
        if (shapefilePath != null)
        {
            root.setAttribute("shapefile", shapefilePath);
        }
        // Always written, so saved options fix the start even when it is the epoch default.
        root.setAttribute("start", dateFormat().format(outputPmpStartDate));
        Element run = new Element("Run");
        run.setAttribute("option", runOption.name());
        run.setAttribute("position", runOnceOption.name());
        set(run, "lon", runOnceLongitude);
        set(run, "lat", runOnceLatitude);
        run.setAttribute("autoRotate", "" + runOnceAutoRotate);
        set(run, "azimuth", runOnceRotationAzimuth);
        run.setAttribute("adjustForRotation", "" + runOnceAdjDepthForRotation);
        run.setAttribute("searchSteps", "" + patternSearchSteps);
        set(run, "angleStart", patternAngleStart);
        set(run, "angleIncrement", patternAngleIncrement);
        run.setAttribute("angleCount", "" + patternAngleCount);
        root.addContent(run);
        Element dad = new Element("DadCurves");
        dad.setAttribute("option", dadCurveOption.name());
        set(dad, "lon", dadCurveOptionLongitude);
        set(dad, "lat", dadCurveOptionLatitude);
        if (dadCurveOverride != null)
        {
            for (Map.Entry<Long, TreeMap<Double, Double>> entry : dadCurveOverride.entrySet())
            {
                // Each duration's hours attribute is its key in ms divided by HOUR_MS, e.g.
                // 21600000 becomes 6.0.
                Element duration = new Element("Duration");
                set(duration, "hours", entry.getKey() / (double) HOUR_MS);
                for (Map.Entry<Double, Double> depth : entry.getValue().entrySet())
                {
                    Element d = new Element("Depth");
                    set(d, "area", depth.getKey());
                    set(d, "value", depth.getValue());
                    duration.addContent(d);
                }
                dad.addContent(duration);
            }
        }
        root.addContent(dad);
        Element size = new Element("StormSize");
        size.setAttribute("option", stormSizeOption.name());
        set(size, "area", stormSizeArea);
        size.setAttribute("intervals", "" + stormSizeTimeIntervalsToUse);
        size.setAttribute("forceEntireCurve", "" + stormSizeForceEntireCurve);
        root.addContent(size);
        Element hyet = new Element("Hyetograph");
        if (hyet6Distribution != null)
        {
            hyet.setAttribute("distribution", hyet6Distribution);
        }
        if (hyet6OrdinalOrder != null)
        {
            // Arrays.toString gives "[1, 2, 3]"; removing the brackets leaves "1, 2, 3", which
            // readConfig splits back.
            hyet.setAttribute("order", Arrays.toString(hyet6OrdinalOrder).replaceAll("[\\[\\]]", ""));
        }
        hyet.setAttribute("sub6", "" + hyetWantSub6Distribution);
        set(hyet, "intervalMinutes", hyetSub6IntervalMs / 60000d);
        hyet.setAttribute("periodsToSubdivide", "" + hyetSub6PeriodsToSubdivide);
        hyet.setAttribute("ratioOption", hyetRatio1To6Option.name());
        set(hyet, "ratio", hyetRatio1To6Value);
        root.addContent(hyet);
        return root;
    }

    /**
     * Leaves NaN out, so an unset value is absent and readConfig keeps its default; other values
     * use Double's text form, e.g. 15.0.
     */
    private static void set(Element e, String name, double value)
    {
        if (!Double.isNaN(value))
        {
            e.setAttribute(name, "" + value);
        }
    }

    /** The settings as XML text, indented when pretty. */
    public String getConfigDataAsString(boolean pretty)
    {
        // The compact form is what saveSettings stores in preferences; pretty only adds
        // indentation and line breaks.
        return new XMLOutputter(pretty ? Format.getPrettyFormat() : Format.getCompactFormat()).outputString(getConfigData());
    }

    public String getShapefilePath() { return shapefilePath; }
    public void setShapefilePath(String path) { shapefilePath = path; }
    public Date getOutputPmpStartDate() { return outputPmpStartDate; }
    public void setOutputPmpStartDate(Date start) { outputPmpStartDate = start; }
    public RunOption getRunOption() { return runOption; }
    public void setRunOption(RunOption option) { runOption = option; }
    public PositionOption getRunOnceOption() { return runOnceOption; }
    public void setRunOnceOption(PositionOption option) { runOnceOption = option; }
    public double getRunOnceLongitude() { return runOnceLongitude; }
    public double getRunOnceLatitude() { return runOnceLatitude; }
    /**
     * Both coordinates are set together; a NaN in either is left out of the XML.
     */
    public void setRunOnceLocation(double lon, double lat) { runOnceLongitude = lon; runOnceLatitude = lat; }
    public boolean isRunOnceAutoRotate() { return runOnceAutoRotate; }
    public void setRunOnceAutoRotate(boolean autoRotate) { runOnceAutoRotate = autoRotate; }
    public double getRunOnceRotationAzimuth() { return runOnceRotationAzimuth; }
    public void setRunOnceRotationAzimuth(double azimuth) { runOnceRotationAzimuth = azimuth; }
    public boolean isRunOnceAdjDepthForRotation() { return runOnceAdjDepthForRotation; }
    public void setRunOnceAdjDepthForRotation(boolean adjust) { runOnceAdjDepthForRotation = adjust; }
    public int getPatternSearchSteps() { return patternSearchSteps; }
    public double getPatternAngleStart() { return patternAngleStart; }
    public double getPatternAngleIncrement() { return patternAngleIncrement; }
    public int getPatternAngleCount() { return patternAngleCount; }
    public PositionOption getDadCurveOption() { return dadCurveOption; }
    public void setDadCurveOption(PositionOption option) { dadCurveOption = option; }
    public double getDadCurveOptionLongitude() { return dadCurveOptionLongitude; }
    public double getDadCurveOptionLatitude() { return dadCurveOptionLatitude; }
    public void setDadCurveOptionLocation(double lon, double lat) { dadCurveOptionLongitude = lon; dadCurveOptionLatitude = lat; }
    /** The user's D-A-D curves: duration (ms) to area (sq mi) to depth (in). */
    public TreeMap<Long, TreeMap<Double, Double>> getDADCurveOverride() { return dadCurveOverride; }
    public PositionOption getStormSizeOption() { return stormSizeOption; }
    public void setStormSizeOption(PositionOption option) { stormSizeOption = option; }
    public double getStormSizeArea() { return stormSizeArea; }
    public void setStormSizeArea(double areaSqMi) { stormSizeArea = areaSqMi; }
    public int getStormSizeTimeIntervalsToUse() { return stormSizeTimeIntervalsToUse; }
    public boolean isStormSizeForceEntireCurve() { return stormSizeForceEntireCurve; }
    public String getHyet6Distribution() { return hyet6Distribution; }
    /**
     * Returns the array held, so a caller's changes to it change these settings.
     */
    public int[] getHyet6OrdinalOrder() { return hyet6OrdinalOrder; }
    public boolean isHyetWantSub6Distribution() { return hyetWantSub6Distribution; }
    public void setHyetWantSub6Distribution(boolean want) { hyetWantSub6Distribution = want; }
    public long getHyetSub6IntervalMs() { return hyetSub6IntervalMs; }
    public void setHyetSub6IntervalMs(long intervalMs) { hyetSub6IntervalMs = intervalMs; }
    public int getHyetSub6PeriodsToSubdivide() { return hyetSub6PeriodsToSubdivide; }
    public PositionOption getHyetRatio1To6Option() { return hyetRatio1To6Option; }
    public double getHyetRatio1To6Value() { return hyetRatio1To6Value; }
}
