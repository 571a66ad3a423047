/*
 * Extends the storm-analysis options with what a run needs: a logging source, a basin shapefile
 * reader opened from the options' path, and the D-A-D curves computed at the basin centroid. The
 * constructor without an element restores the options stored under the package's user preferences
 * node, which saveSettings writes as the compact XML of getConfigDataAsString(false). The Element
 * constructor reads a StormAnalysis element and ignores the preferences. getShapefile reopens the
 * reader whenever shapefilePath has changed since it was last opened.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.geo.io.ShapefileVectorReader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.LogSourceIdentifier;

import java.io.StringReader;
import java.util.TreeMap;
import java.util.prefs.Preferences;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The options of one storm analysis with what it runs on: the log source, the basin shapefile
 * (opened from the options' path) and the D-A-D curves at the basin centroid once computed.
 * A fresh input starts from the settings last saved (saveSettings).
 */
public class StormAnalysisInput extends StormAnalysisOptions
{
    /**
     * Key under the package's user preferences node that holds the compact XML of the options last
     * saved.
     */
    static final String PREFERENCES_KEY = "stormAnalysisOptions";

    private final LogSourceIdentifier logSourceId;
    private IVectorDataReader shapefile;
    /**
     * Path the current reader was opened from; getShapefile compares it with shapefilePath, so a
     * changed path makes a new reader.
     */
    private String shapefileOpened;
    /**
     * Null until a caller sets it; the layout is the override's: duration in ms, then area, then
     * depth.
     */
    private TreeMap<Long, TreeMap<Double, Double>> dadCurveAtCentroid;

    /** The options last saved, or the defaults. */
    public StormAnalysisInput(LogSourceIdentifier logSourceId)
    {
        this.logSourceId = logSourceId;
        // Null when nothing was ever saved, so the field defaults of StormAnalysisOptions stay.
        String saved = preferences().get(PREFERENCES_KEY, null);
        if (saved != null)
        {
            try
            {
                readConfig(new SAXBuilder().build(new StringReader(saved)).getRootElement());
            }
            catch (Exception ex)
            {
                // A malformed saved text only logs a warning. Settings read before the failing one
                // keep their read values, and the rest keep their defaults.
                java.util.logging.Logger.getLogger(getClass().getName()).warning("Saved storm analysis options not read: " + ex.getMessage());
            }
        }
    }

    /** The options of a StormAnalysis element (as a storm grid keeps them). */
    public StormAnalysisInput(LogSourceIdentifier logSourceId, Element root) throws Exception
    {
        super(root);
        this.logSourceId = logSourceId;
    }

    static Preferences preferences()
    {
        return Preferences.userNodeForPackage(StormAnalysisInput.class);
    }

    /** Keeps these options as the ones a fresh input starts from. */
    public void saveSettings()
    {
        preferences().put(PREFERENCES_KEY, getConfigDataAsString(false));
    }

    public LogSourceIdentifier getLogSourceId()
    {
        return logSourceId;
    }

    /** The basin shapefile of the options' path (opened once per path), or null without one. */
    public synchronized IVectorDataReader getShapefile()
    {
        if (shapefilePath == null)
        {
            return null;
        }
        // Opens on first use and again after setShapefilePath changes the path. The method is
        // synchronized, so two threads cannot open a reader for the same path at once.
        if (shapefile == null || !shapefilePath.equals(shapefileOpened))
        {
            shapefile = new ShapefileVectorReader(shapefilePath, true);
            shapefileOpened = shapefilePath;
        }
        return shapefile;
    }

    public TreeMap<Long, TreeMap<Double, Double>> getDADCurveAtCentroid()
    {
        return dadCurveAtCentroid;
    }

    public void setDADCurveAtCentroid(TreeMap<Long, TreeMap<Double, Double>> curves)
    {
        dadCurveAtCentroid = curves;
    }
}
