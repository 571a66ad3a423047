/*
 * Holds one map panel's hyetograph surface tool options and persists them in a Java Preferences
 * node named "hyetographsurfacetool" below the parent's node. The first constructor loads stored
 * values over the field defaults and turns stored relative file paths into absolute ones against
 * the project directory. Setters change a field and raise the dirty flag only when the value
 * really differs. writeSettings writes everything back, with paths made relative to the save
 * directory, but only when the object is dirty or a forced save is requested. Fields with the
 * _volatile suffix live only in memory, and all exceptions pass through unchanged via the static
 * rethrow helper.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.ImageExtents;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.TemporalAdjustmentType;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class HyetographSurfaceToolSettings implements IHyetographSurfaceToolSettings
{

    /**
     * These strings are the stored key names, so renaming one leaves values already saved under
     * the old name unread. Preference keys are case-sensitive, which is why the mixed-case
     * shapefile key must keep its exact spelling.
     */
    private static final String processAsAggregateTinKey = "processasaggregatetin";
    private static final String hyetographMaxMissingRatioKey = "hyetographmaxmissingratio";
    private static final String temporalAdjustmentTypeKey = "temporaladjustmenttype";
    private static final String useDssPathMetadataKey = "usedsspathmetadata";
    private static final String useShapefileMetadataKey = "useshapefilemetadata";
    private static final String shapefileForLocationInformationKey = "shapefileForLocationInformation";
    private static final String useAggregateImageMetadataKey = "useaggregateimagemetadata";
    private static final String imageExtentsKey = "imageextents";
    private static final String subImageDurationKey = "subimageduration";
    private static final String useLogFileKey = "uselogfile";
    private static final String logFileKey = "logfile";
    private static final String loggingLevelKey = "logginglevel";
    private static final String patternNameKey = "patternname";
    private static final String smoothPatternKey = "smoothpattern";
    private static final String shapefileDbfColumnKey = "shapefiledbfcolumn";
    private static final String gageInterpControlFileKey = "gageinterpcontrolfile";
    private static final String gageInterpDssInputFileOverrideKey = "gageinterpdssinputfileoverride";
    /**
     * Names a child node holding the DSS data object cache, not a single value under this node.
     */
    private static final String userSelectedDssDataObjectsKey = "userselecteddssdataobjects";
	 
    /**
     * local settings
     */
    private IMapPanelSettings parent ;
    /**
     * Always the "hyetographsurfacetool" child of the parent's node; setParent re-points it, which
     * also changes the cache file name built from its absolute path.
     */
    private Preferences preferences;

    /**
     * True when a field differs from what was last loaded or written; writeSettings skips all
     * field writes while this is false unless a forced save is requested.
     */
    private boolean dirty = false;

    private boolean processAsAggregateTIN = false;
    /**
     * Default used when no stored value exists or the stored key cannot be read.
     */
    private double hyetographOrdinateMaxMissingRatio=0.2;
    private TemporalAdjustmentType temporalAdjustmentType = TemporalAdjustmentType.UseHyetographs;
    private boolean useDssPathMetadataForLocationInformation=true;
    private boolean useShapefileForLocationInformation=true;
    private String shapefileForLocationInformation = null;
    private String shapefileColumnNameForBPart = null;
    private boolean useAggregateImageForLocationInformation=true;
    private ImageExtents resultantImageExtents = ImageExtents.DefinedByIndexHyetographs;
    private String patternName = null;
    private boolean smoothPattern = false;
    private String gageInterpControlFile = null;
    private String gageInterpDssInputFileOverride = null;

    /**
     * 3600000 ms is 60 * 60 * 1000, one hour, used whenever the stored key is absent.
     */
    private long incrementalSurfaceTinDurationInMs = 3600000; // duration between surface TINs
    private boolean useLogFile=true;
    private String logFile = null;
    /**
     * Also kept when the stored level text cannot be parsed by Level.parse.
     */
    private Level logLevel = Level.INFO;

    // Volatile settings for import with attributes
    private Date imageStartTimeOverride = null;
    private Date imageEndTimeOverride = null;
    /**
     * Unlike the other fields under the volatile heading, this list is persisted through the DSS
     * object cache; null means no objects, and loading turns an empty cache into null.
     */
    private List<DssDataObject> dssDataObjects = null;

    /**
     * Memory only: never loaded, never written, and not carried over by the copy constructor.
     */
    private List<Map.Entry<ITINIdentifier, ? extends ILatLonPoint>> gageInterpDssPaths = null;
    /**
     * Memory only and not carried over by the copy constructor, so a copy starts at zero.
     */
    private int patternOrdinalCount = 0;

    // not settings
    ITINProviderManager tinProviderManager = null;


    /**
     * constructs the settings from the preferences below the parent's node
     * @param parent
     */
    public HyetographSurfaceToolSettings(IMapPanelSettings parent)
    {
        this.parent = parent;
        // preferences must be set before loadSettings runs, since every read goes through this
        // node.
        this.preferences = this.parent.getNode().node("hyetographsurfacetool");
        loadSettings();
    }

    /**
     * constructs a copy of the given settings
     * @param parent
     * @param settings
     * @param copyTinProviderManager true to create a separate provider manager copied from the given one,
     *        false to share the given one
     */
    public HyetographSurfaceToolSettings(IMapPanelSettings parent, IHyetographSurfaceToolSettings settings,
        boolean copyTinProviderManager)
    {
        this.parent = parent;
        this.preferences = parent.getNode().node("hyetographsurfacetool");
        // The cast means only instances of this class can be copied; any other implementation of
        // the interface fails with a ClassCastException.
        HyetographSurfaceToolSettings other = (HyetographSurfaceToolSettings) settings;
        this.processAsAggregateTIN = other.processAsAggregateTIN;
        this.hyetographOrdinateMaxMissingRatio = other.hyetographOrdinateMaxMissingRatio;
        this.useDssPathMetadataForLocationInformation = other.useDssPathMetadataForLocationInformation;
        this.useShapefileForLocationInformation = other.useShapefileForLocationInformation;
        this.shapefileForLocationInformation = other.shapefileForLocationInformation;
        this.shapefileColumnNameForBPart = other.shapefileColumnNameForBPart;
        this.gageInterpControlFile = other.gageInterpControlFile;
        this.gageInterpDssInputFileOverride = other.gageInterpDssInputFileOverride;
        this.useAggregateImageForLocationInformation = other.useAggregateImageForLocationInformation;
        this.resultantImageExtents = other.resultantImageExtents;
        this.incrementalSurfaceTinDurationInMs = other.incrementalSurfaceTinDurationInMs;
        this.useLogFile = other.useLogFile;
        this.logFile = other.logFile;
        this.logLevel = other.logLevel;
        // New Date objects are made so that changing one copy's override time cannot change the
        // other.
        this.imageStartTimeOverride = (other.imageStartTimeOverride == null) ? null : new Date(other.imageStartTimeOverride.getTime());
        this.imageEndTimeOverride = (other.imageEndTimeOverride == null) ? null : new Date(other.imageEndTimeOverride.getTime());
        // The list itself is new, but it holds the same DssDataObject instances as the source.
        this.dssDataObjects = (other.dssDataObjects == null) ? null : new ArrayList<DssDataObject>(other.dssDataObjects);
        this.temporalAdjustmentType = other.temporalAdjustmentType;
        this.patternName = other.patternName;
        this.smoothPattern = other.smoothPattern;
        // When copying, the new manager gets its own "providersettings" node under this object's
        // preferences, so the two managers no longer share state; otherwise both settings objects
        // use the same manager instance.
        if (copyTinProviderManager)
        {
            this.tinProviderManager = new TINProviderManagerImpl(parent, settings.getTINProviderManager(), this.preferences.node("providersettings"));
        }
        else
        {
            this.tinProviderManager = settings.getTINProviderManager();
        }
        // Nothing was loaded for this node, so the copy is marked dirty to make the first
        // writeSettings store all its values even if no setter is called.
        this.dirty = true;
    }

    /**
     * loads settings from the preferences node.   Stored file paths are relative to the project directory
     */
    private void loadSettings()
    {

        // Any failure in this block is caught at the bottom, which deletes the whole node so the
        // same bad values are not read again.
        try
        {
            // Stored file paths are resolved against this directory, the reverse of the relative
            // paths made in writeSettings.
            File projectDirectory = WorkstationManager.getWorkstationManager().getProjectDirectory();
            // Each read passes the current field value as the default, so a missing key leaves the
            // initial default in place.
            this.processAsAggregateTIN = this.preferences.getBoolean(processAsAggregateTinKey, this.processAsAggregateTIN);
            this.hyetographOrdinateMaxMissingRatio = this.preferences.getDouble(hyetographMaxMissingRatioKey, this.hyetographOrdinateMaxMissingRatio);
            this.useDssPathMetadataForLocationInformation = this.preferences.getBoolean(useDssPathMetadataKey, this.useDssPathMetadataForLocationInformation);
            this.useShapefileForLocationInformation = this.preferences.getBoolean(useShapefileMetadataKey, this.useShapefileForLocationInformation);

            this.shapefileForLocationInformation = this.preferences.get(shapefileForLocationInformationKey, this.shapefileForLocationInformation);
            // The raw stored string is read first and then replaced by its absolute form against
            // the project directory.
            this.shapefileForLocationInformation = FileHelper.getAbsolutePath(projectDirectory, this.shapefileForLocationInformation);

            this.shapefileColumnNameForBPart = this.preferences.get(shapefileDbfColumnKey, shapefileColumnNameForBPart);
            this.gageInterpControlFile = this.preferences.get(gageInterpControlFileKey, gageInterpControlFile);
            this.gageInterpControlFile = FileHelper.getAbsolutePath(projectDirectory, this.gageInterpControlFile);
            this.gageInterpDssInputFileOverride = this.preferences.get(gageInterpDssInputFileOverrideKey, gageInterpDssInputFileOverride);
            this.gageInterpDssInputFileOverride = FileHelper.getAbsolutePath(projectDirectory, this.gageInterpDssInputFileOverride);

            this.useAggregateImageForLocationInformation = this.preferences.getBoolean(useAggregateImageMetadataKey, this.useAggregateImageForLocationInformation);
            // valueOf throws IllegalArgumentException for a stored name that matches no constant;
            // that reaches the outer catch and the node is removed.
            this.resultantImageExtents = ImageExtents.valueOf(this.preferences.get(imageExtentsKey, this.resultantImageExtents.toString()));
            this.incrementalSurfaceTinDurationInMs = this.preferences.getLong(subImageDurationKey,this.incrementalSurfaceTinDurationInMs);
            this.useLogFile = this.preferences.getBoolean(useLogFileKey, this.useLogFile);
            this.logFile = this.preferences.get(logFileKey, this.logFile);
            this.logFile = FileHelper.getAbsolutePath(projectDirectory, this.logFile);
            // A bad level string is only logged and logLevel keeps its earlier value, so loading
            // goes on with the remaining keys.
            try
            {
                this.logLevel = Level.parse(this.preferences.get(loggingLevelKey, this.logLevel.toString()));
            }
            catch (IllegalArgumentException ex)
            {
                Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            }
            
            try
            {
                // Unlike the log level, an unknown adjustment type name is rethrown and ends the
                // load in the outer catch.
                this.temporalAdjustmentType =
                    TemporalAdjustmentType.valueOf(this.preferences.get(temporalAdjustmentTypeKey, this.temporalAdjustmentType.toString()));

                this.patternName = this.preferences.get(patternNameKey, this.patternName);
                this.smoothPattern = this.preferences.getBoolean(smoothPatternKey, smoothPattern);

                // The cache is read from the child node with paths resolved against the project
                // directory.
                this.dssDataObjects = DssDataObject.getDssObjectsFromCache(projectDirectory,this.preferences.node(userSelectedDssDataObjectsKey));
                // An empty cache is stored as null so callers test for null only; writeSettings
                // turns null back into an empty list when saving.
                if (this.dssDataObjects.isEmpty())
                {
                    this.dssDataObjects = null;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
            // Cleared only after a full load; if an exception occurs first, dirty keeps its
            // initial false value.
            this.dirty = false;
        }
        catch (Exception ex)
        {
            // Fields read before the failure keep their loaded values; the rest keep their
            // defaults.
            Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            try
            {
                // Removing the node discards all stored tool settings, including provider settings
                // and the DSS cache below it.
                this.preferences.removeNode();
            }
            catch (BackingStoreException ex1)
            {
                Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex1.getMessage(), ex1);
            }
        }
    }

    /**
     * Saves the provider manager first, then writes every field when dirty or forced, then saves
     * the DSS cache and clears dirty.
     */
    void writeSettings()
    {
        try
        {
            try
            {
                // The provider manager is saved before the dirty check, so its settings are
                // written even when this object has no changes.
                if (this.tinProviderManager != null) 
                {
                    this.tinProviderManager.saveSettings();
                }
            }
            catch (Exception ex)
            {
                throw wrapException(ex);
            }
            
            try
            {
                // A forced save from the workstation manager writes all values even when nothing
                // changed, for example to a new save directory.
                if ((this.dirty == false) && (WorkstationManager.getWorkstationManager().isForceSave() == false))
                {
                    return;
                }

		// The save directory may differ from the directory used when loading, so paths are made
		// relative to the place they are written.
		File projectDirectoryForSave = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
                this.preferences.putBoolean(processAsAggregateTinKey, this.processAsAggregateTIN);
                this.preferences.putDouble(hyetographMaxMissingRatioKey, this.hyetographOrdinateMaxMissingRatio);
                this.preferences.putBoolean(useDssPathMetadataKey, this.useDssPathMetadataForLocationInformation);
                this.preferences.putBoolean(useShapefileMetadataKey, this.useShapefileForLocationInformation);
                // A null path removes the key so the next load falls back to the default instead
                // of an old value.
                if (this.shapefileForLocationInformation != null)
                {
                    String relativePath = FileHelper.getRelativePath(projectDirectoryForSave, this.shapefileForLocationInformation);
                    this.preferences.put(shapefileForLocationInformationKey, relativePath);
                }
                else
                {
                    this.preferences.remove(shapefileForLocationInformationKey);
                }

                try
                {
                    // Both null and empty column names remove the key, so an empty name is never
                    // stored.
                    if ((this.shapefileColumnNameForBPart == null) || (this.shapefileColumnNameForBPart.isEmpty()))
                    {
                        this.preferences.remove(shapefileDbfColumnKey);
                    }
                    else
                    {
                        this.preferences.put(shapefileDbfColumnKey, this.shapefileColumnNameForBPart);
                    }
                }
                catch (Exception ex)
                {
                    throw wrapException(ex);
                }

                try
                {
                    // Null or empty removes the key; otherwise the absolute path is stored
                    // relative to the save directory.
                    if ((this.gageInterpControlFile == null) || (this.gageInterpControlFile.isEmpty()))
                    {
                        this.preferences.remove(gageInterpControlFileKey);
                    }
                    else
                    {
                        String relativePath = FileHelper.getRelativePath(projectDirectoryForSave, this.gageInterpControlFile);
                        this.preferences.put(gageInterpControlFileKey, relativePath);
                    }
                }
                catch (Exception ex)
                {
                    throw wrapException(ex);
                }

                // Same rule as the control file: null or empty removes the key, any other path is
                // stored relative to the save directory.
                if ((this.gageInterpDssInputFileOverride == null) || (this.gageInterpDssInputFileOverride.isEmpty()))
                {
                    this.preferences.remove(gageInterpDssInputFileOverrideKey);
                }
                else
                {
                    String relativePath = FileHelper.getRelativePath(projectDirectoryForSave, this.gageInterpDssInputFileOverride);
                    this.preferences.put(gageInterpDssInputFileOverrideKey, relativePath);
                }

                this.preferences.putBoolean(useAggregateImageMetadataKey, this.useAggregateImageForLocationInformation);
                this.preferences.put(imageExtentsKey, this.resultantImageExtents.toString());
                this.preferences.putLong(subImageDurationKey, this.incrementalSurfaceTinDurationInMs);
                this.preferences.putBoolean(useLogFileKey,this.useLogFile);
                // A null log file removes the key; any other path is stored relative to the save
                // directory.
                if (this.logFile !=null)
                {
                    String relativePath = FileHelper.getRelativePath(projectDirectoryForSave, this.logFile);
                    this.preferences.put(logFileKey,relativePath);
                }
                else
                {
                    this.preferences.remove(logFileKey);
                }
                try
                {
                    // Stored as the text that loadSettings later hands to Level.parse and
                    // TemporalAdjustmentType.valueOf.
                    this.preferences.put(loggingLevelKey,this.logLevel.toString());
                    this.preferences.put(temporalAdjustmentTypeKey,this.temporalAdjustmentType.toString());
                    if (this.patternName == null)
                    {
                        this.preferences.remove(patternNameKey);
                    }
                    else
                    {
                        this.preferences.put(patternNameKey,this.patternName);
                    }
                }
                catch (Exception ex)
                {
                    throw wrapException(ex);
                }

                this.preferences.putBoolean(smoothPatternKey, this.smoothPattern);

                // save dss data objects to cached metadata
                try
                {
                    // A null list is saved as an empty one so the cache reflects that no objects
                    // are selected. Any exception from this save is ignored, and dirty is still
                    // cleared below.
                    DssDataObject.saveDataObjectsToCache(projectDirectoryForSave, this.preferences.node(userSelectedDssDataObjectsKey), (this.dssDataObjects==null)?new ArrayList<DssDataObject>():this.dssDataObjects, true);
                }
                catch (Exception ex)
                {
                }

                this.dirty=false;
                
                return;
            }
            catch (Exception ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
        // Every nested catch hands the same exception on unchanged, so a caller sees the original
        // exception type, not a wrapper.
        throw wrapException(ex);
        }
    }

    @Override
    public ITINProviderManager getTINProviderManager()
    {
        try
        {
            try
            {
                // Created on first use with its own "providersettings" child node; later calls
                // return the same instance.
                if (this.tinProviderManager == null)
                {
                    this.tinProviderManager = new TINProviderManagerImpl(parent, this.preferences.node("providersettings"), false, true, false);
                }

                return this.tinProviderManager;
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
        throw wrapException(ex);
        }
    }

    /**
     * Reports stored settings only when the "hyetographsurfacetool" child exists and holds at
     * least one key or child node; any exception while checking yields false.
     */
    public static boolean hasSettings(ICommonWorkspaceSettings settings)
    {
        try
        {
            try
            {
                try
                {
                    if (!settings.getNode().nodeExists("hyetographsurfacetool"))
                    {
                        return false;
                    }

                    try
                    {
                        // A node that exists but is empty counts as having no settings.
                        if ((settings.getNode().node("hyetographsurfacetool").childrenNames().length <= 0) &&
                            (settings.getNode().node("hyetographsurfacetool").keys().length <= 0))
                        {
                            return false;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw wrapException(ex);
                    }

                    return true;
                }
                catch (Exception ex)
                {
                    throw wrapException(ex);
                }
            }
            catch (Exception ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            // Catches everything rethrown by the inner blocks, including BackingStoreException
            // from nodeExists, so this method never throws.
            return false;
        }
    }

    /**
     * Deletes the "hyetographsurfacetool" child with all its keys and subnodes if it exists; a
     * BackingStoreException is only logged, and other exceptions pass on unchanged.
     */
    public static void removeChildNode(ICommonWorkspaceSettings settings)
    {
        try
        {
            try
            {
                try
                {
                    if (settings.getNode().nodeExists("hyetographsurfacetool"))
                    {
                        settings.getNode().node("hyetographsurfacetool").removeNode();
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (BackingStoreException ex)
        {
            Logger.getLogger(HyetographSurfaceToolSettings.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
        }
    }
    catch (Exception ex)
    {
        throw wrapException(ex);
    }
    }

    public IMapPanelSettings getParent()
    {
        return this.parent;
    }

    @Override
    public void setParent(IMapPanelSettings parent)
    {
        // Settings are neither reloaded from nor marked dirty for the new node, so the next
        // writeSettings stores there only if dirty is set or a save is forced.
        this.parent = parent;
        this.preferences = this.parent.getNode().node("hyetographsurfacetool");        
    }

    @Override
    public boolean isProcessAsAggregateTIN()
    {
        return processAsAggregateTIN;
    }

    @Override
    public void setProcessAsAggrgegateTIN(boolean processAsAggregateTin)
    {
        try
        {
            try
            {
                // As in the other setters, an equal value leaves dirty untouched, so writeSettings
                // can skip unchanged objects.
                if (this.processAsAggregateTIN != processAsAggregateTin)
                {
                    this.processAsAggregateTIN = processAsAggregateTin;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public double getHyetographOrdinateMaxMissingRatio()
    {
        return this.hyetographOrdinateMaxMissingRatio;
    }

    @Override
    public void setHyetographOrdinateMaxMissingRatio(double ratio)
    {
        try
        {
            try
            {
                // The != test on doubles means NaN never equals itself, so setting NaN marks the
                // object dirty on every call.
                if (this.hyetographOrdinateMaxMissingRatio != ratio)
                {
                    this.hyetographOrdinateMaxMissingRatio = ratio;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public boolean isUseDssPathMetadataForLocationInformation()
    {
        return useDssPathMetadataForLocationInformation;
    }

    @Override
    public void setUseDssPathMetadataForLocationInformation(
        boolean useDssPathMetadata)
    {
        try
        {
            try
            {
                if (useDssPathMetadataForLocationInformation != useDssPathMetadata)
                {
                    useDssPathMetadataForLocationInformation = useDssPathMetadata;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public boolean isUseShapefileForLocationInformation()
    {
        return this.useShapefileForLocationInformation;
    }

    @Override
    public void setUseShapefileForLocationInformation(boolean useShapefile)
    {
        try
        {
            try
            {
                if (this.useShapefileForLocationInformation != useShapefile)
                {
                    this.useShapefileForLocationInformation = useShapefile;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public String getShapefileForLocationInformation()
    {
        return shapefileForLocationInformation;
    }

    @Override
    public void setShapefileForLocationInformation(String path)
    {
        // absolute path kept internally - made relative when saved to preferences
        if ((shapefileForLocationInformation == null) ? (path == null) : shapefileForLocationInformation.equals(path))
        {
            return;
        }
        shapefileForLocationInformation = path;
        this.dirty = true;
    }

    @Override
    public String getShapefileColumnNameForBPart()
    {
        return this.shapefileColumnNameForBPart;        
    }

    @Override
    public void setShapefileColumnNameForBPart(String columnName)
    {
        try
        {
            try
            {
                // Same null-safe comparison as the shapefile path: two nulls or equal strings
                // return without marking dirty.
                if (shapefileColumnNameForBPart == null)
                {
                    if (columnName == null)
                    {
                        return;
                    }
                }
                else if (shapefileColumnNameForBPart.equals(columnName))
                {
                    return;
                }

                shapefileColumnNameForBPart = columnName;
                this.dirty = true;
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public boolean isUseAggregateImageForLocationInformation()
    {
        return this.useAggregateImageForLocationInformation;
    }

    /**
     * Derived from the preferences node's absolute path, so each node gets its own name; for
     * example a path hash of 255 gives "MPVTff.hts", and a negative hash gives eight hex digits.
     */
    public String getCacheFileNameNoPath()
    {
        return "MPVT" + Integer.toHexString(this.preferences.absolutePath().hashCode()) + ".hts";
    }

    @Override
    public void setUseAggregateImageForLocationInformation(
        boolean useAggregateImage)
    {
        try
        {
            try
            {
                if (this.useAggregateImageForLocationInformation != useAggregateImage)
                {
                    this.useAggregateImageForLocationInformation = useAggregateImage;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public ImageExtents getResultantImageExtents()
    {
        return resultantImageExtents;
    }

    @Override
    public void setResultantImageExtents(ImageExtents extents)
    {
        try
        {
            try
            {
                // Enum constants are compared by identity, which is enough since each constant has
                // a single instance.
                if (this.resultantImageExtents != extents)
                {
                    this.resultantImageExtents = extents;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public long getIncrementalSurfaceTinDurationInMs()
    {
        return this.incrementalSurfaceTinDurationInMs;
    }

    @Override
    public void setIncrementalSurfaceTinDurationInMs(long durationInMs)
    {
        try
        {
            try
            {
                // Any differing value is accepted, including zero or negative durations; no range
                // is checked here.
                if (this.incrementalSurfaceTinDurationInMs != durationInMs)
                {
                    this.incrementalSurfaceTinDurationInMs = durationInMs;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }


    @Override
    public String getGageInterpControlFile()
    {
        return gageInterpControlFile;
    }

        @Override
        public void setGageInterpControlFile(String path)
        {
            try
            {
                try
                {
                    // An unchanged path, including null to null, returns early and leaves dirty as
                    // it was.
                    if (gageInterpControlFile == null)
                    {
                        if (path == null)
                        {
                            return;
                        }
                    }
                    else if (gageInterpControlFile.equals(path))
                    {
                        return;
                    }

                    gageInterpControlFile = path;
                    this.dirty = true;
                }
                catch (IllegalArgumentException ex)
                {
                    throw wrapException(ex);
                }
            }
            catch (Exception ex)
            {
                throw wrapException(ex);
            }
        }

    @Override
    public String getGageInterpDssInputFileOverride()
    {
        return gageInterpDssInputFileOverride;
    }

    @Override
    public void setGageInterpDssInputFileOverride(String path)
    {
        try
        {
            try
            {
                // Same early return as the other path setters when the value is unchanged.
                if (gageInterpDssInputFileOverride == null)
                {
                    if (path == null)
                    {
                        return;
                }
                }
                else if (gageInterpDssInputFileOverride.equals(path))
                {
                    return;
                }

                gageInterpDssInputFileOverride = path;
                this.dirty = true;
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public boolean isUseLogFile()
    {
        return this.useLogFile;
    }

    @Override
    public void setUseLogFile(boolean useFile)
    {
        try
        {
            try
            {
                if (this.useLogFile != useFile)
                {
                    this.useLogFile = useFile;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public String getLogFile()
    {
        return this.logFile;
    }

    @Override
    public void setLogFile(String path)
    {
        try
        {
            try
            {
                // The path is stored as given; it becomes relative only when written to
                // preferences.
                if (this.logFile == null)
                {
                    if (path == null)
                    {
                        return;
                    }
                }
                else if (this.logFile.equals(path))
                {
                    return;
                }

                this.logFile = path;
                this.dirty = true;
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public Level getLogLevel()
    {
        return this.logLevel;
    }

    @Override
    public void setLogLevel(Level level)
    {
        try
        {
            try
            {
                // Compared by reference, so a distinct Level instance with the same name and value
                // still marks the object dirty.
                if (this.logLevel != level)
                {
                    this.logLevel = level;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public TemporalAdjustmentType getTemporalAdjustmentType()
    {
        return this.temporalAdjustmentType;
    }

    @Override
    public void setTemporalAdjustmentType(TemporalAdjustmentType type)
    {
        try
        {
            try
            {
                if (this.temporalAdjustmentType != type)
                {
                    this.temporalAdjustmentType = type;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public String getPatternName()
    {
        return this.patternName;
    }

    @Override
    public void setPatternName(String name)
    {
        try
        {
            try
            {
                // Null-safe comparison; setting a null name later removes the key on save.
                if (this.patternName == null)
                {
                    if (name == null)
                    {
                        return;
                    }
                }
                else if (this.patternName.equals(name))
                {
                    return;
                }

                this.patternName = name;
                this.dirty = true;
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

    @Override
    public boolean isSmoothPattern()
    {
        return this.smoothPattern;
    }

    @Override
    public void setSmoothPattern(boolean smooth)
    {
        try
        {
            try
            {
                // Marks dirty only when the flag actually flips.
                if (this.smoothPattern != smooth)
                {
                    this.smoothPattern = smooth;
                    this.dirty = true;
                }
            }
            catch (IllegalArgumentException ex)
            {
                throw wrapException(ex);
            }
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }


    @Override
    public Date getImageStartTimeOverride_volatile()
    {
        return this.imageStartTimeOverride;
    }

    @Override
    public void setImageStartTimeOverride_volatile(Date date)
    {
        // Volatile setters store the given Date reference without copying and never mark the
        // object dirty.
        this.imageStartTimeOverride = date;
    }

    @Override
    public Date getImageEndTimeOverride_volatile()
    {
        return this.imageEndTimeOverride;
    }

    @Override
    public void setImageEndTimeOverride_volatile(Date date)
    {
        this.imageEndTimeOverride = date;
    }

    @Override
    public List<DssDataObject> getDssDataObjects()
    {
        return this.dssDataObjects;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setDssDataObjects(List<DssDataObject> objects)
    {
        try
        {
            // step through the objects and make certain they are dss objects.
            // if not, throw an IllegalArgument Exception with a hopefully informative message
            for (ITINIdentifier object : (List<ITINIdentifier>) (List<?>) objects)
            {
                try
                {
                    if (!(object instanceof DssDataObject))
                    {
                        throw new IllegalArgumentException("Object in DSS data objects array is not a DssDataObject");
                    }
                }
                catch (IllegalArgumentException ex)
                {
                    throw wrapException(ex);
            }
            }

            // OK, set the objects
            this.dssDataObjects = objects;
            // Always marks dirty, even when the same list is passed again.
            this.dirty = true;
        }
        catch (Exception ex)
        {
            throw wrapException(ex);
        }
    }

   public List<Map.Entry<ITINIdentifier, ? extends ILatLonPoint>> getGageInterpDssPaths_volatile()
   {
       return gageInterpDssPaths;
   }

   @Override
   public void setGageInterpDssPaths_volatile(List<Map.Entry<ITINIdentifier, ? extends ILatLonPoint>> paths)
   {
       // Kept by reference only in memory; never persisted and not copied by the copy constructor.
       gageInterpDssPaths = paths;
   }

   public int getPatternOrdinalCount_volatile()
   {
       return this.patternOrdinalCount;
   }

    @Override
    public void setPatternOrdinalCount_volatile(int count)
    {
        // Memory only; the object is not marked dirty.
        this.patternOrdinalCount = count;
    }

    // rethrows the given exception unchanged, whether checked or not
    private static RuntimeException wrapException(Exception ex)
    {
        // Pinning the type parameter to RuntimeException makes the throws clause unchecked for the
        // compiler, so checked exceptions leave without being declared. Nothing is ever returned;
        // the return type only lets callers write throw wrapException(ex).
        return HyetographSurfaceToolSettings.<RuntimeException>rethrow(ex);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Generic casts are erased at run time, so this cast never fails and the original
        // throwable is thrown as it is.
        throw (T) thrown;
    }

}
