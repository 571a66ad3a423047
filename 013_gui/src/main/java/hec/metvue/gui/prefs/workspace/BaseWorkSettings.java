/*
 * Holds one level's settings in a map of own values, where a missing or null entry means the value
 * is inherited. Each getter goes through get, which returns the own value or calls the same getter
 * on the parent, so a lookup climbs the tree until some level has a value or the root returns a
 * built-in default. Setters store the value, mark the level modified and mostly fire a property
 * change to weakly held listeners. loadSettings rebuilds the map from the node and saveSettings
 * writes it back, while map-layer and annotation lists live in child nodes under numbered keys.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.annotation.materialized.AnnotationFile;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * One level of the workstation tree (the workstation, a work session or a map panel), kept in its
 * own preferences node. Each inherited setting is held as this level's own value, or null when
 * the level inherits it: the getter then answers the parent's value. Setting null makes the value
 * inherited again. Own values are written to the node by saveSettings and read back by
 * loadSettings.
 */
public abstract class BaseWorkSettings implements ICommonWorkspaceSettings {

    /**
     * Each constant is both a preference key in the node and the key of the matching value in
     * _own.
     */
    private static final String SCALE = "scalename";
    private static final String PALETTE = "palettename";
    private static final String ATTRIBUTES = "attributeschemaname";
    private static final String DSSVERSION = "dssfilecreateversion";
    private static final String UNZIP = "zipfileunziplocation";
    private static final String BORDERS = "bordersandlayers";
    private static final String BASINBORDERS = "basinaveragebordersandlayers";
    private static final String BACKGROUND = "mapwindowbackgroundcolor";
    private static final String TIMEZONE = "timezonefordisplay";
    private static final String PROJECTION = "mapprojection";
    private static final String ADJUSTPROJECTION = "projectionadjustedfordata";
    private static final String LAYERCONTROL = "layercontrol";
    private static final String TSSAVE = "timeseriessaveoptions";
    private static final String GRIDCELLAVG = "gridcellavgforpolygonavg";
    private static final String ROTATION = "rotationcenterpointchoice";
    private static final String MAPFILES = "mapfileslocation";
    private static final String BASINMAPFILES = "basinaveragemapfileslocation";
    private static final String ANNOTATIONFILES = "annotationfileslocation";
    private static final String ANNOTATIONS = "annotationfiles";
    private static final String ACTIVE = "active";
    private static final String HIDDEN = "hidden";
    /**
     * These values are stored in the node as plain strings and read and written without
     * conversion.
     */
    private static final String[] STRING_KEYS = {SCALE, PALETTE, ATTRIBUTES, UNZIP, MAPFILES, BASINMAPFILES, ANNOTATIONFILES};

    protected final Preferences _node;
    protected final String _name;
    protected final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
    protected boolean _isActive = true;
    protected boolean _isHidden = false;
    private final ICommonWorkspaceSettings _parent;
    /**
     * A null or absent entry means inherited. The map holds Strings, enum constants, Color,
     * TimeZone, Boolean, a converter, a layer control or lists, and each getter casts back to its
     * own type.
     */
    private final Map<String, Object> _own = new HashMap<>();
    /**
     * Returned as is by getWeakProperties, so callers share and change this very map.
     */
    private final Map<String, Object> _weakProperties = new HashMap<>();
    /**
     * Set by every setter and by the copy constructor, and cleared by load and save. While it is
     * false, saveSettings writes nothing unless a forced save is on.
     */
    private boolean _modified;

    protected BaseWorkSettings(ICommonWorkspaceSettings parent, Preferences node, String name) {
        _parent = parent;
        _node = node;
        _name = name;
    }

    /**
     * A copy of other's own values and flags, kept in the given node; a null parent keeps other's
     * parent.
     */
    protected BaseWorkSettings(BaseWorkSettings other, ICommonWorkspaceSettings parent, Preferences node, String name,
            int cacheSize) {
        // A null parent keeps other's parent, so the copy sits at the same place in the tree.
        this(parent != null ? parent : other._parent, node, name);
        // The copy is shallow: lists and other values are the same objects as in other.
        _own.putAll(other._own);
        if (other._own.get(LAYERCONTROL) != null) {
            // The layer control is rebuilt as a new object owned by this level, so the two levels
            // do not hold the same control instance.
            _own.put(LAYERCONTROL, new LayerControlSettings(this, (ILayerControlSettings) other._own.get(LAYERCONTROL)));
        }
        _isActive = other._isActive;
        _isHidden = other._isHidden;
        // Marked modified so the first saveSettings writes everything into the new node.
        _modified = true;
    }

    /** Reads this level's own values from its node; a value that cannot be read stays inherited. */
    public List<ErrorMessage> loadSettings() {
        List<ErrorMessage> errors = new ArrayList<>();
        // The map is cleared first, so a key that is absent from the node or fails to parse ends
        // up missing from the map and is therefore inherited.
        _own.clear();
        for (String key : STRING_KEYS) {
            // An absent key gives null, which is stored as an explicit null entry. deleteSettings
            // later walks these entries too.
            _own.put(key, _node.get(key, null));
        }
        loadOwn(DSSVERSION, DSSFileCreateVersion::valueOf, errors);
        loadOwn(ROTATION, ImageRotationCenterpointChoice::valueOf, errors);
        // The color is stored as a signed ARGB integer with alpha kept. Opaque white is stored as
        // -1 and read back with alpha 255.
        loadOwn(BACKGROUND, s -> new Color(Integer.parseInt(s), true), errors);
        loadOwn(TIMEZONE, TimeZone::getTimeZone, errors);
        loadOwn(ADJUSTPROJECTION, Boolean::valueOf, errors);
        loadOwn(GRIDCELLAVG, Boolean::valueOf, errors);
        // A string containing a bracket is taken as a WKT coordinate system, and any other string
        // as a PROJECTION constant name.
        loadOwn(PROJECTION, s -> s.contains("[") ? GeotoolsCoordinateConverter.getCoordinateConverter(s)
                : converterFor(ICoordinateConversion.PROJECTION.valueOf(s)), errors);
        try {
            // The layer control is present only when its child node exists, and the control reads
            // its content from there.
            if (_node.nodeExists(LAYERCONTROL)) {
                _own.put(LAYERCONTROL, new LayerControlSettings(this));
            }
            _own.put(BORDERS, loadReaders(BORDERS, errors));
            _own.put(BASINBORDERS, loadReaders(BASINBORDERS, errors));
            _own.put(ANNOTATIONS, loadAnnotationFiles());
        } catch (Exception e) {
            // One failure here skips the remaining list loads, which then stay inherited, and is
            // reported as a single warning.
            errors.add(new ErrorMessage(Level.WARNING, "Settings of [" + _name + "] could not all be read: " + e.getMessage()));
        }
        // The flags default to active and not hidden when the node has none.
        _isActive = _node.getBoolean(ACTIVE, true);
        _isHidden = _node.getBoolean(HIDDEN, false);
        // Freshly loaded values match the node, so there is nothing to save yet.
        _modified = false;
        return errors;
    }

    /** Turns a stored value into a setting. */
    private interface Parser {
        Object parse(String s) throws Exception;
    }

    /** Reads one own value from the node; a value that cannot be read stays inherited. */
    private void loadOwn(String key, Parser parser, List<ErrorMessage> errors) {
        // A null from the node means no own value; it is stored as null without calling the
        // parser.
        String s = _node.get(key, null);
        try {
            _own.put(key, s == null ? null : parser.parse(s));
        } catch (Exception e) {
            // On failure the key is not put at all, so the value stays inherited and loading
            // continues with the next key.
            errors.add(new ErrorMessage(Level.WARNING, "Setting " + key + " of [" + _name + "] could not be read: " + e.getMessage()));
        }
    }

    private List<IVectorDataReader> loadReaders(String key, List<ErrorMessage> errors) throws Exception {
        // Returns null rather than an empty list, so a level without the child node inherits its
        // layers. An existing but empty node gives an empty own list that overrides the parent's.
        if (!_node.nodeExists(key)) {
            return null;
        }
        Preferences node = _node.node(key);
        List<IVectorDataReader> readers = new ArrayList<>();
        // Entries are numbered from 0 and the loop stops at the first missing index, so a gap
        // would hide every later entry. saveReaders always writes them without gaps.
        for (int i = 0; node.get(i + ".map", null) != null; i++) {
            String path = node.get(i + ".map", null);
            IVectorDataReader reader = VectorDataFactory.getGeoDataProcessor(path);
            // An unreadable map is skipped with a warning, but the index still advances, so later
            // entries are still read.
            if (reader == null) {
                errors.add(new ErrorMessage(Level.WARNING, path + " is not a valid shape file."));
                continue;
            }
            reader.setActive(node.getBoolean(i + ".active", true));
            // With no stored flag, readers under the basin-average key default to basin average
            // and all others do not.
            reader.setIsBasinAverage(node.getBoolean(i + ".basinavg", BASINBORDERS.equals(key)));
            readers.add(reader);
        }
        return readers;
    }

    /** The annotation files kept in the node (each file's path and active flag), null when it keeps none. */
    private List<IAnnotationFile> loadAnnotationFiles() throws Exception {
        if (!_node.nodeExists(ANNOTATIONS)) {
            return null;
        }
        Preferences node = _node.node(ANNOTATIONS);
        List<IAnnotationFile> files = new ArrayList<>();
        // Uses the same numbered scheme as loadReaders: 0.file, 1.file and so on, up to the first
        // missing index.
        for (int i = 0; node.get(i + ".file", null) != null; i++) {
            AnnotationFile file = new AnnotationFile(node.get(i + ".file", null));
            file.setActive(node.getBoolean(i + ".active", true));
            files.add(file);
        }
        return files;
    }

    /** Writes this level's own values to its node (when changed, or when a save is forced). */
    @Override
    public void saveSettings() throws Exception {
        // The layer control is saved before the modified check, so its changes are stored even
        // when no other own value changed.
        ILayerControlSettings layerControl = (ILayerControlSettings) _own.get(LAYERCONTROL);
        if (layerControl instanceof LayerControlSettings) {
            ((LayerControlSettings) layerControl).save();
        }
        // Without local changes the node is left as is, unless the workstation manager asks for a
        // forced save.
        if (!_modified && !WorkstationManager.getWorkstationManager().isForceSave()) {
            return;
        }
        for (String key : STRING_KEYS) {
            // put removes the key for a null value, so inherited values leave no key behind in the
            // node.
            put(key, (String) _own.get(key));
        }
        Object v = _own.get(DSSVERSION);
        put(DSSVERSION, v == null ? null : v.toString());
        v = _own.get(ROTATION);
        put(ROTATION, v == null ? null : v.toString());
        v = _own.get(BACKGROUND);
        // getRGB includes alpha, which matches the Color(int, true) read in loadSettings.
        put(BACKGROUND, v == null ? null : Integer.toString(((Color) v).getRGB()));
        v = _own.get(TIMEZONE);
        put(TIMEZONE, v == null ? null : ((TimeZone) v).getID());
        v = _own.get(ADJUSTPROJECTION);
        put(ADJUSTPROJECTION, v == null ? null : v.toString());
        v = _own.get(GRIDCELLAVG);
        put(GRIDCELLAVG, v == null ? null : v.toString());
        v = _own.get(PROJECTION);
        // a coordinate system of a WKT is kept as its WKT, a built-in one by its kind
        put(PROJECTION, v == null ? null : v instanceof GeotoolsCoordinateConverter ? ((ICoordinateConversion) v).getWKT()
                : ((ICoordinateConversion) v).getProjectionType().toString());
        // The lists go to child nodes after the plain keys, and each write replaces the whole
        // child node.
        saveReaders(BORDERS);
        saveReaders(BASINBORDERS);
        saveAnnotationFiles();
        _node.putBoolean(ACTIVE, _isActive);
        _node.putBoolean(HIDDEN, _isHidden);
        _modified = false;
    }

    @SuppressWarnings("unchecked")
    private void saveReaders(String key) throws Exception {
        // The old child node is removed first so no entries of a longer previous list remain.
        // Saving two readers over three would otherwise leave 2.map behind, and it would be read
        // back.
        if (_node.nodeExists(key)) {
            _node.node(key).removeNode();
        }
        List<IVectorDataReader> readers = (List<IVectorDataReader>) _own.get(key);
        // A null list leaves no child node, which loadReaders reads back as inherited.
        if (readers != null) {
            Preferences node = _node.node(key);
            for (int i = 0; i < readers.size(); i++) {
                // The map identifier is written as text and turned back into a reader by
                // VectorDataFactory on load.
                node.put(i + ".map", String.valueOf(readers.get(i).getMapIdentifier()));
                node.putBoolean(i + ".active", readers.get(i).isActive());
                node.putBoolean(i + ".basinavg", readers.get(i).isBasinAverage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void saveAnnotationFiles() throws Exception {
        if (_node.nodeExists(ANNOTATIONS)) {
            _node.node(ANNOTATIONS).removeNode();
        }
        List<IAnnotationFile> files = (List<IAnnotationFile>) _own.get(ANNOTATIONS);
        if (files != null) {
            Preferences node = _node.node(ANNOTATIONS);
            for (int i = 0; i < files.size(); i++) {
                node.put(i + ".file", files.get(i).getFilename());
                node.putBoolean(i + ".active", files.get(i).isActive());
            }
        }
    }

    /**
     * Null removes the key instead of storing it, because Preferences does not accept null values.
     */
    private void put(String key, String value) {
        if (value == null) {
            _node.remove(key);
        } else {
            _node.put(key, value);
        }
    }

    /** The converter of a stored projection type. */
    static ICoordinateConversion converterFor(ICoordinateConversion.PROJECTION type) {
        // Lfm and Geographic get their own converters, and every other type falls back to the
        // standard hydrologic grid conversion.
        switch (type) {
            case Lfm:
                return new Lfm();
            case Geographic:
                return new Geographic();
            default:
                return new StandardHydrologicGridConversion();
        }
    }

    /** Removes this level's own values from its node. */
    @Override
    public void deleteSettings() {
        // Only keys present in the map are removed. After loadSettings this includes the string
        // keys, even those that held null.
        for (String key : _own.keySet()) {
            _node.remove(key);
        }
        // With the map empty, every getter now defers to the parent.
        _own.clear();
    }

    /** This level's own value, or the parent's when it has none (def at the root). */
    @SuppressWarnings("unchecked")
    private <T> T get(String key, Function<ICommonWorkspaceSettings, T> fromParent, T def) {
        // Example: a map panel with no own scale name asks its work session, which holds 'Linear',
        // so the panel gets 'Linear'. If no level had a value, the root would return def.
        Object own = _own.get(key);
        if (own != null) {
            return (T) own;
        }
        // fromParent calls the same getter on the parent, so the lookup climbs one level per call,
        // and def is used only at the root.
        return _parent != null ? fromParent.apply(_parent) : def;
    }

    private void set(String key, Object value, String event) {
        // Storing null makes the value inherited again.
        _own.put(key, value);
        _modified = true;
        if (event != null) {
            // The old value passed is always null; listeners get only the new value.
            _propertyChangeHandler.firePropertyChange(event, null, value);
        }
    }

    private boolean inherited(String key) {
        return _own.get(key) == null;
    }

    @Override
    public ICommonWorkspaceSettings getParent() {
        return _parent;
    }

    @Override
    public IDepthAreaDurationOptions getDepthAreaDurationOptions() {
        // Not kept per level: always taken from the parent, and null at the root.
        return _parent != null ? _parent.getDepthAreaDurationOptions() : null;
    }

    @Override
    public IAggregationOptions getAggregationOptions() {
        // At the root a new options object is returned on each call.
        return _parent != null ? _parent.getAggregationOptions() : new WorkspaceAggregationOptions();
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public Preferences getNode() {
        return _node;
    }

    @Override
    public void fireUnitSystemChangedEvent() {
        _propertyChangeHandler.firePropertyChange("unitsystemchanged", null, null);
    }

    @Override
    public String getScaleName() {
        return get(SCALE, ICommonWorkspaceSettings::getScaleName, null);
    }

    @Override
    public boolean isScaleNameInherited() {
        return inherited(SCALE);
    }

    @Override
    public void setScaleName(String scaleName) {
        setScaleName(scaleName, false);
    }

    @Override
    public void setScaleName(String scaleName, boolean cascade) {
        set(SCALE, scaleName, null);
        // Listeners get the scale definition event, which carries no values, rather than a change
        // event holding the new name.
        fireScaleDefinitionChangedEvent();
    }

    @Override
    public void fireScaleDefinitionChangedEvent() {
        _propertyChangeHandler.firePropertyChange("scaledefinitionchanged", null, null);
    }

    @Override
    public String getPaletteName() {
        return get(PALETTE, ICommonWorkspaceSettings::getPaletteName, null);
    }

    @Override
    public void setPaletteName(String paletteName) {
        setPaletteName(paletteName, false);
    }

    @Override
    public void setPaletteName(String paletteName, boolean cascade) {
        set(PALETTE, paletteName, null);
        // As with the scale, a palette change fires the definition event without values.
        firePaletteDefinitionChangedEvent();
    }

    @Override
    public boolean isPaletteNameInherited() {
        return inherited(PALETTE);
    }

    @Override
    public void firePaletteDefinitionChangedEvent() {
        _propertyChangeHandler.firePropertyChange("palettedefinitionchanged", null, null);
    }

    @Override
    public String getAttributeSchemaName() {
        return get(ATTRIBUTES, ICommonWorkspaceSettings::getAttributeSchemaName, null);
    }

    @Override
    public void setAttributeSchemaName(String name) {
        setAttributeSchemaName(name, false);
    }

    @Override
    public void setAttributeSchemaName(String name, boolean cascade) {
        set(ATTRIBUTES, name, null);
        fireAttributeSchemaDefinitionChangedEvent();
    }

    @Override
    public boolean isAttributeSchemaNameInherited() {
        return inherited(ATTRIBUTES);
    }

    @Override
    public void fireAttributeSchemaDefinitionChangedEvent() {
        _propertyChangeHandler.firePropertyChange("attributeschemadefinitionchanged", null, null);
    }

    @Override
    public String getTempfilesLocation() {
        // Not kept per level; at the root this is the JVM temporary directory.
        return _parent != null ? _parent.getTempfilesLocation() : System.getProperty("java.io.tmpdir");
    }

    @Override
    public DSSFileCreateVersion getDssFileCreateVersion() {
        // The root default is DSSFileCreateVersion.V6 when no level sets a version.
        return get(DSSVERSION, ICommonWorkspaceSettings::getDssFileCreateVersion, DSSFileCreateVersion.V6);
    }

    @Override
    public void setDssFileCreateVersion(DSSFileCreateVersion version) {
        setDssFileCreateVersion(version, false);
    }

    @Override
    public void setDssFileCreateVersion(DSSFileCreateVersion version, boolean cascade) {
        set(DSSVERSION, version, "dssfilecreateversionchanged");
    }

    @Override
    public boolean isDssFileCreateVersionInherited() {
        return inherited(DSSVERSION);
    }

    @Override
    public String getZipFileUnzipLocation() {
        // The default argument is computed on every call, walking the parent chain for the temp
        // location even when an own value exists. At a root with no value this gives
        // java.io.tmpdir.
        return get(UNZIP, ICommonWorkspaceSettings::getZipFileUnzipLocation, getTempfilesLocation());
    }

    @Override
    public void setZipFileUnzipLocation(String location) {
        setZipFileUnzipLocation(location, false);
    }

    @Override
    public void setZipFileUnzipLocation(String location, boolean cascade) {
        set(UNZIP, location, null);
    }

    @Override
    public boolean isZipFileUnzipLocationInherited() {
        return inherited(UNZIP);
    }

    @Override
    public List<IVectorDataReader> getBordersAndLayers() {
        // The default is an immutable empty list, so callers must not add to the result at the
        // root.
        return get(BORDERS, ICommonWorkspaceSettings::getBordersAndLayers, Collections.emptyList());
    }

    @Override
    public void setBordersAndLayers(List<IVectorDataReader> readers) {
        setBordersAndLayers(readers, false);
    }

    /**
     * A copy of the given list is stored, so later changes to the caller's list do not reach this
     * level.
     */
    @Override
    public void setBordersAndLayers(List<IVectorDataReader> readers, boolean cascade) {
        set(BORDERS, readers == null ? null : new ArrayList<>(readers), null);
        fireBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public void fireBordersAndLayersPropertyChangedEvent() {
        _propertyChangeHandler.firePropertyChange("bordersandlayerschanged", null, null);
    }

    @Override
    public boolean isBordersAndLayersInherited() {
        return inherited(BORDERS);
    }

    @Override
    public void includeBordersAndLayersInView(List<IVectorDataReader> readers) {
        // Fires an event carrying the readers; nothing is stored.
        _propertyChangeHandler.firePropertyChange("includebordersandlayersinview", null, readers);
    }

    @Override
    public List<IVectorDataReader> getBasinAverageBordersAndLayers() {
        return get(BASINBORDERS, ICommonWorkspaceSettings::getBasinAverageBordersAndLayers, Collections.emptyList());
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers) {
        setBasinAverageBordersAndLayers(readers, false);
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> readers, boolean cascade) {
        set(BASINBORDERS, readers == null ? null : new ArrayList<>(readers), null);
        fireBasinAverageBordersAndLayersPropertyChangedEvent();
    }

    @Override
    public void fireBasinAverageBordersAndLayersPropertyChangedEvent() {
        _propertyChangeHandler.firePropertyChange("basinaveragebordersandlayerschanged", null, null);
    }

    @Override
    public boolean isBasinAverageBordersAndLayersInherited() {
        return inherited(BASINBORDERS);
    }

    @Override
    public void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> readers) {
        _propertyChangeHandler.firePropertyChange("includebasinaveragebordersandlayersinview", null, readers);
    }

    @Override
    public Color getMapWindowBackgroundColor() {
        // The root default is white.
        return get(BACKGROUND, ICommonWorkspaceSettings::getMapWindowBackgroundColor, Color.WHITE);
    }

    @Override
    public void setMapWindowBackgroundColor(Color color) {
        setMapWindowBackgroundColor(color, false);
    }

    @Override
    public void setMapWindowBackgroundColor(Color color, boolean cascade) {
        set(BACKGROUND, color, "mapwindowbackgroundcolorchanged");
    }

    @Override
    public boolean isMapWindowBackgroundColorInherited() {
        return inherited(BACKGROUND);
    }

    @Override
    public TimeZone getTimeZoneForDisplay() {
        // The root default is UTC.
        return get(TIMEZONE, ICommonWorkspaceSettings::getTimeZoneForDisplay, TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void setTimeZoneForDisplay(TimeZone tz) {
        setTimeZoneForDisplay(tz, false);
    }

    @Override
    public void setTimeZoneForDisplay(TimeZone tz, boolean cascade) {
        set(TIMEZONE, tz, "timezonefordisplaychanged");
    }

    @Override
    public boolean isTimeZoneForDisplayInherited() {
        return inherited(TIMEZONE);
    }

    @Override
    public ICoordinateConversion getMapProjectionCoordinateConverter() {
        // The default converter is built anew on every call that reaches the root.
        return get(PROJECTION, ICommonWorkspaceSettings::getMapProjectionCoordinateConverter,
                converterFor(ICoordinateConversion.PROJECTION.StandardHydrologicGrid));
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion converter) {
        setMapProjectionCoordinateConverter(converter, false);
    }

    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion converter, boolean cascade) {
        set(PROJECTION, converter, "mapprojectionchanged");
    }

    @Override
    public boolean isMapProjectionCoordinateConverterInherited() {
        return inherited(PROJECTION);
    }

    @Override
    public boolean isProjectionCoordinatesAdjustedForData() {
        // The Boolean returned by get is unboxed to boolean.
        return get(ADJUSTPROJECTION, ICommonWorkspaceSettings::isProjectionCoordinatesAdjustedForData, Boolean.FALSE);
    }

    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean adjust) {
        setProjectionCoordinatesAdjustedForData(adjust, false);
    }

    /**
     * Shares the mapprojectionchanged event with the projection setter, so listeners cannot tell
     * the two changes apart by event name.
     */
    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean adjust, boolean cascade) {
        set(ADJUSTPROJECTION, adjust, "mapprojectionchanged");
    }

    @Override
    public boolean isProjectionCoordinatesAdjustedForDataInherited() {
        return inherited(ADJUSTPROJECTION);
    }

    /** The layer control of this level; the root makes one when it has none. */
    @Override
    public ILayerControlSettings getLayerControl() {
        // The root creates its layer control on first request, so a lookup from any level ends at
        // a non-null control.
        if (_parent == null && _own.get(LAYERCONTROL) == null) {
            _own.put(LAYERCONTROL, new LayerControlSettings(this));
        }
        return get(LAYERCONTROL, ICommonWorkspaceSettings::getLayerControl, null);
    }

    @Override
    public void setLayerControl(ILayerControlSettings options) {
        setLayerControl(options, false);
    }

    /**
     * A new control owned by this level is built from the given options, and null makes the
     * control inherited.
     */
    @Override
    public void setLayerControl(ILayerControlSettings options, boolean cascade) {
        set(LAYERCONTROL, options == null ? null : new LayerControlSettings(this, options), "layercontrolchanged");
    }

    @Override
    public boolean isLayerControlInherited() {
        return inherited(LAYERCONTROL);
    }

    @Override
    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions) {
        setTimeSeriesSaveOptions(saveOptions, false);
    }

    @Override
    public ITimeSeriesSaveOptions getTimeSeriesSaveOptions() {
        // Time-series save options are held in memory only; loadSettings and saveSettings do not
        // touch this key.
        return get(TSSAVE, ICommonWorkspaceSettings::getTimeSeriesSaveOptions, null);
    }

    @Override
    public boolean isTimeSeriesSaveOptionsInherited() {
        return inherited(TSSAVE);
    }

    @Override
    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions saveOptions, boolean cascade) {
        set(TSSAVE, saveOptions, null);
    }

    @Override
    public boolean getGriddedDataPolygonAvgCompMethodUsingGridCellAvg() {
        // The root default is true.
        return get(GRIDCELLAVG, ICommonWorkspaceSettings::getGriddedDataPolygonAvgCompMethodUsingGridCellAvg, Boolean.TRUE);
    }

    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean value) {
        setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(value, false);
    }

    @Override
    public boolean isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited() {
        return inherited(GRIDCELLAVG);
    }

    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean value, boolean cascade) {
        set(GRIDCELLAVG, value, null);
    }

    @Override
    public ImageRotationCenterpointChoice getRotationCenterpointChoice() {
        // The root default is MapPanelCenter.
        return get(ROTATION, ICommonWorkspaceSettings::getRotationCenterpointChoice, ImageRotationCenterpointChoice.MapPanelCenter);
    }

    @Override
    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice) {
        setRotationCenterpointChoice(choice, false);
    }

    @Override
    public void setRotationCenterpointChoice(ImageRotationCenterpointChoice choice, boolean cascade) {
        set(ROTATION, choice, "imagerotationcenterpointchoicechanged");
    }

    @Override
    public boolean isRotationCenterpointChoiceInherited() {
        return inherited(ROTATION);
    }

    @Override
    public ITINProviderManager getTinProviderManager() {
        // TIN providers are not kept per level: the getter and setter go to the parent, and at the
        // root they return null or do nothing.
        return _parent != null ? _parent.getTinProviderManager() : null;
    }

    @Override
    public void setTinProviderManager(ITINProviderManager manager) {
        if (_parent != null) {
            _parent.setTinProviderManager(manager);
        }
    }

    @Override
    public void fireTinProviderSettingsChangedEvent() {
        _propertyChangeHandler.firePropertyChange("tinprovidersettingschanged", null, null);
    }

    @Override
    public String getMapFilesLocation() {
        return get(MAPFILES, ICommonWorkspaceSettings::getMapFilesLocation, null);
    }

    @Override
    public void setMapFilesLocation(String location) {
        setMapFilesLocation(location, false);
    }

    @Override
    public void setMapFilesLocation(String location, boolean cascade) {
        set(MAPFILES, location, null);
    }

    @Override
    public boolean isMapFilesLocationInherited() {
        return inherited(MAPFILES);
    }

    @Override
    public String getBasinAverageMapFilesLocation() {
        return get(BASINMAPFILES, ICommonWorkspaceSettings::getBasinAverageMapFilesLocation, null);
    }

    @Override
    public void setBasinAverageMapFilesLocation(String location) {
        setBasinAverageMapFilesLocation(location, false);
    }

    @Override
    public void setBasinAverageMapFilesLocation(String location, boolean cascade) {
        set(BASINMAPFILES, location, null);
    }

    @Override
    public boolean isBasinAverageMapFilesLocationInherited() {
        return inherited(BASINMAPFILES);
    }

    @Override
    public String getAnnotationFilesLocation() {
        return get(ANNOTATIONFILES, ICommonWorkspaceSettings::getAnnotationFilesLocation, null);
    }

    @Override
    public void setAnnotationFilesLocation(String location) {
        setAnnotationFilesLocation(location, false);
    }

    @Override
    public void setAnnotationFilesLocation(String location, boolean cascade) {
        set(ANNOTATIONFILES, location, null);
    }

    @Override
    public boolean isAnnotationFilesLocationInherited() {
        return inherited(ANNOTATIONFILES);
    }

    @Override
    public List<IAnnotationFile> getAnnotationFiles(boolean useInherited) {
        // Reads only the own list, because both the parent function and the default give null, so
        // get never climbs here.
        List<IAnnotationFile> own = get(ANNOTATIONS, p -> null, null);
        if (own == null && useInherited && _parent != null) {
            // Inheritance is explicit here: the lookup goes up only when useInherited is set.
            return _parent.getAnnotationFiles(true);
        }
        // Never returns null; a level with nothing gives an empty list.
        return own == null ? Collections.emptyList() : own;
    }

    @Override
    public void setAnnotationFiles(List<IAnnotationFile> files) {
        setAnnotationFiles(files, false);
    }

    @Override
    public void setAnnotationFiles(List<IAnnotationFile> files, boolean cascade) {
        set(ANNOTATIONS, files == null ? null : new ArrayList<>(files), null);
        fireAnnotationLayerPropertyChangedEvent();
    }

    @Override
    public boolean isAnnotationLayerInherited() {
        return inherited(ANNOTATIONS);
    }

    @Override
    public void fireAnnotationLayerPropertyChangedEvent() {
        _propertyChangeHandler.firePropertyChange("annotationlayerchanged", null, null);
    }

    /** True when this level and every level above it is active. */
    @Override
    public boolean isTreeActive() {
        // Example: an active panel under an inactive session is not tree-active.
        return _isActive && (_parent == null || _parent.isTreeActive());
    }

    @Override
    public boolean isActive() {
        return _isActive;
    }

    /** A hidden level cannot be made active. */
    @Override
    public void setActive(boolean active) {
        if (active && _isHidden) {
            // Checked before the assignment, so a hidden level always stays inactive.
            throw new IllegalArgumentException("[" + _name + "] is hidden and cannot be made active");
        }
        _isActive = active;
        _modified = true;
    }

    @Override
    public boolean isHidden() {
        return _isHidden;
    }

    /** Hiding a level also makes it inactive. */
    @Override
    public void setHidden(boolean hidden) {
        _isHidden = hidden;
        if (hidden) {
            // Unhiding leaves the level inactive, so it must be activated separately.
            _isActive = false;
        }
        _modified = true;
    }

    @Override
    public void fireZoomToMapEvent(IVectorDataReader reader, boolean willPrompt) {
        // The willPrompt flag travels as the event's old value and the target as the new value.
        _propertyChangeHandler.firePropertyChange("zoomtomap", willPrompt, reader);
    }

    @Override
    public void fireZoomToMapEvent(List<IVectorDataReader> readers, boolean willPrompt) {
        _propertyChangeHandler.firePropertyChange("zoomtomaps", willPrompt, readers);
    }

    @Override
    public void fireZoomToMapEvent(MinMaxBox boundingBox, ICoordinateConversion converter, boolean willPrompt) {
        _propertyChangeHandler.firePropertyChange("zoomtobox", willPrompt, boundingBox);
    }

    @Override
    public Map<String, Object> getWeakProperties() {
        return _weakProperties;
    }

    @Override
    public void addWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeHandler.addPropertyChangeListener(listener);
    }

    @Override
    public void removeWeakPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeHandler.removePropertyChangeListener(listener);
    }

    @Override
    public String getPreferredDisplayUnits() {
        return _parent != null ? _parent.getPreferredDisplayUnits() : null;
    }

    @Override
    public String getPreferredDisplayUnits(String parameterName) {
        return _parent != null ? _parent.getPreferredDisplayUnits(parameterName) : null;
    }

    @Override
    public void setPreferredDisplayUnits(String units) {
        if (_parent != null) {
            _parent.setPreferredDisplayUnits(units);
        }
    }

    @Override
    public String getAnimationImageSaveType() {
        // Animation settings are not kept per level; each getter and setter forwards to the
        // parent.
        return _parent.getAnimationImageSaveType();
    }

    @Override
    public void setAnimationImageSaveType(String format) {
        _parent.setAnimationImageSaveType(format);
    }

    @Override
    public String getAnimationFilenameTemplatePrefix() {
        return _parent.getAnimationFilenameTemplatePrefix();
    }

    @Override
    public void setAnimationFilenameTemplatePrefix(String prefix) {
        _parent.setAnimationFilenameTemplatePrefix(prefix);
    }

    @Override
    public boolean isAnimationKeepImages() {
        return _parent.isAnimationKeepImages();
    }

    @Override
    public void setAnimationKeepImages(boolean keep) {
        _parent.setAnimationKeepImages(keep);
    }

    @Override
    public boolean isAnimationModeAccumulate() {
        return _parent.isAnimationModeAccumulate();
    }

    @Override
    public void setAnimationModeAccumulate(boolean accumulate) {
        _parent.setAnimationModeAccumulate(accumulate);
    }

    @Override
    public boolean isAnimationShowLegend() {
        return _parent.isAnimationShowLegend();
    }

    @Override
    public void setAnimationShowLegend(boolean show) {
        _parent.setAnimationShowLegend(show);
    }

    @Override
    public void firePropertyChange(String prop) {
        _propertyChangeHandler.firePropertyChange(prop, null, null);
    }

    /** The levels below this one. */
    @Override
    public List<? extends ICommonWorkspaceSettings> getChildren() {
        // A base level reports no children.
        return Collections.emptyList();
    }

    @Override
    public LogSourceIdentifier getDescriptiveName() {
        return new LogSourceIdentifier();
    }

    @Override
    public boolean preventDataLoading() {
        // At the root this is false.
        return _parent != null && _parent.preventDataLoading();
    }

    @Override
    public void setPreventDataLoading(boolean prevent) {
        if (_parent != null) {
            _parent.setPreventDataLoading(prevent);
        }
    }

    @Override
    public String toString() {
        // The level's name is its display text.
        return _name;
    }
}
