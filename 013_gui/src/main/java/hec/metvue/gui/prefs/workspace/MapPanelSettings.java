/*
 * Keeps the settings of one map panel in a work session and stores them in a java.util.prefs node
 * named after the panel, under the session's "mappanels" node. These settings are the window
 * position, size and z-order, the iconified flag, the quick navigation increment, the toolbar
 * lock, a lat/lon box, an x/y box and a user defined rotation center. The static factories check
 * whether that node exists, then build an instance whose constructor reads stored values through
 * loadSettings; the cloning constructor copies another instance instead. Setters update fields,
 * raise settingsModified and often fire property change events. saveSettings writes this panel's
 * own values only when they are dirty or forced, then always asks each child hyetograph, temporal
 * TIN and custom TIN settings object that exists to save itself.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class MapPanelSettings extends BaseWorkSettings implements IMapPanelSettings {

    private int panelX;
    private int panelY;
    private int zOrder;
    private int widthPct; // percentage of max x width coordinate
    private int heightPct; // percentage of max y height coordinate
    private boolean iconified;
    /**
     * Loaded with a default of one day (24 * 60 * 60 * 1000 = 86,400,000 ms) when the key is
     * absent; the setter ignores values of zero or below, so it stays positive.
     */
    private long quickNavIncrementMs;
    private boolean toolbarLocked;
    private MinMaxBoxLL llCoordinates = new MinMaxBoxLL();
    private MinMaxBox xyCoordinates = new MinMaxBox();
    /**
     * Dirty flag for this panel's own values. Setters, the cloning constructor and
     * fireShowPropertiesDialog raise it; loadSettings and a fully successful write in saveSettings
     * clear it. Child settings objects do not use it.
     */
    private boolean settingsModified = false;
    private IHyetographSurfaceToolSettings hyetographSurfaceToolSettings = null;
    private ITemporalTINTransformationSettings temporalTinTransformationSettings;
    private ICustomTinCreationSettings customTinCreationSettings;
    /**
     * Null means no user defined center is stored. loadSettings fills it only when its child node
     * exists, and saveSettings removes that node when this is null or either coordinate is NaN.
     */
    private ILatLonPoint userDefinedRotationCenterpoint = null;
    private boolean userDefinedRotationCenterpointRelative = true;
    /**
     * Final and changed in place, so a caller holding the object returned by the getter sees later
     * updates. saveSettings never writes it.
     */
    private final ILatLonPoint imageRotationCenterpointCurrent = new LatLonPoint();
    /**
     * Held in memory only. loadSettings and saveSettings never touch it; it feeds
     * getListingOfModifiedChildren and the "tinModificationChanged" events.
     */
    private boolean tinDataModified;

    /**
     * Keys stored directly in the panel node. KEY_LL_COORDS and KEY_XY_COORDS instead name child
     * nodes that hold the min/max keys listed after each of them.
     */
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_WIDTH_PCT = "widthpct";
    private static final String KEY_HEIGHT_PCT = "heightpct";
    private static final String KEY_ZORDER = "zorder";
    private static final String KEY_LL_COORDS = "llcoords";
    private static final String KEY_LAT_MIN = "latmin";
    private static final String KEY_LAT_MAX = "latmax";
    private static final String KEY_LON_MIN = "lonmin";
    private static final String KEY_LON_MAX = "lonmax";
    private static final String KEY_XY_COORDS = "xycoords";
    private static final String KEY_X_MIN = "xmin";
    private static final String KEY_X_MAX = "xmax";
    private static final String KEY_Y_MIN = "ymin";
    private static final String KEY_Y_MAX = "ymax";
    private static final String KEY_ICONIFIED = "iconified";
    private static final String KEY_QUICK_NAV_INC = "quicknavinc";
    private static final String KEY_TOOLBAR_LOCKED = "toolbarlocked";
    
    /**
     * Location of userDefinedRotationCenterpoint.lon and userDefinedRotationCenterpoint.lat
     * in the preference store
     */
    public static final String USERDEFINEDROTATIONCP = "userdefinedrotationcp";
    
    /**
     * Key for userDefinedRotationCenterpoint.lon within the node pointed to by USERDEFINEDROTATIONCP
     */
    public static final String LON = "lon";
    
    /**
     * Key for userDefinedRotationCenterpoint.lat within the node pointed to by USERDEFINEDROTATIONCP
     */
    public static final String LAT = "lat";

    /**
     * Constructor.
     * Use createMapPanel or getMapPanel (both create and get), there is no reason to call this method.
     */
    protected MapPanelSettings(IWorkSession parent, Preferences parentNode, String panelName, List<ErrorMessage> errorMessages) {
        super(parent, parentNode, panelName);
        // With a null list, the loading messages go into a local list that the caller never sees.
        if (errorMessages == null){
            errorMessages = new ArrayList<ErrorMessage>();
        }
        // Field initializers have already run, so the values read here replace their defaults.
        // Child settings objects are built only for stored settings that exist.
        errorMessages.addAll(loadSettings()); //Also sets children
    }

    /**
     * Constructor used for cloning.
     * @param other
     * @param parent
     * @param parentNode
     * @param panelName
     */
    protected MapPanelSettings(MapPanelSettings other, IWorkSession parent, Preferences parentNode, 
            String panelName, List<ErrorMessage> errorMessages, int zOrderOffset){
        super(other, parent, parentNode, panelName, -999);
        // Primitive values are copied directly. The boxes and the rotation center below are built
        // as new objects rather than shared by reference.
        panelX = other.panelX;
        panelY = other.panelY;
        zOrder = other.zOrder;
        widthPct = other.widthPct;
        heightPct = other.heightPct;
        iconified = other.iconified;
        quickNavIncrementMs = other.quickNavIncrementMs;
        toolbarLocked = other.toolbarLocked;
        this.llCoordinates = new MinMaxBoxLL(other.llCoordinates);
        // When the other panel has no x/y box, this clone keeps the empty MinMaxBox from its field
        // initializer, not null.
        if (other.xyCoordinates != null) {
            this.xyCoordinates = new MinMaxBox(other.xyCoordinates);
        }
        // The hyetograph child is rebuilt with this instance as its parent. The temporal and
        // custom TIN settings are not taken from the other panel, so they stay null until their
        // getters create them.
        if (other.hyetographSurfaceToolSettings != null) {
            this.hyetographSurfaceToolSettings =
                new HyetographSurfaceToolSettings(this, other.hyetographSurfaceToolSettings, true);
        }
        if (other.userDefinedRotationCenterpoint != null) {
            this.userDefinedRotationCenterpoint = new LatLonPoint(other.userDefinedRotationCenterpoint);
        }
        this.userDefinedRotationCenterpointRelative = other.userDefinedRotationCenterpointRelative;
        // Copies coordinates into this instance's own final point.
        this.imageRotationCenterpointCurrent.setLonLat(other.imageRotationCenterpointCurrent);
        // Marks the clone dirty so the first saveSettings writes every copied value into the new
        // node.
        settingsModified = true;
    }

    /**
     * Creates new MapPanelSettings
     * @param parent
     * @param mapPanelName
     * @param errorMessages initialized error messages, or null. If null, a local list is used and discarded.
     * @return
     * @throws Exception if the map panel already exists.
     */
    public static MapPanelSettings createMapPanel(IWorkSession parent, String mapPanelName,
        List<ErrorMessage> errorMessages) throws Exception {
        // Preferences.node creates the "mappanels" node if it is absent.
        Preferences pref = parent.getNode().node("mappanels");
        try {
            // A new panel is built only when no node has this name; pref.node then creates the
            // node, and the constructor loads its defaults.
            if (!pref.nodeExists(mapPanelName)) {
                return new MapPanelSettings(parent, pref.node(mapPanelName), mapPanelName,
                    errorMessages);
            }
        } catch (Exception e) {
            throw e;
        }
        // The name is taken. A throwaway instance is loaded only to read its hidden flag for the
        // message. For example, a hidden panel "Rain" gives "Map Panel  [Rain (hidden)] already
        // exists". Messages from that load still go into errorMessages.
        String label = mapPanelName;
        // build descriptive name, showing hidden in parentheses
        if (new MapPanelSettings(parent, pref.node(mapPanelName), mapPanelName, errorMessages).isHidden()) {
            label = label + " (hidden)";
        }
        throw new Exception("Map Panel  [" + label + "] already exists");
    }

    /**
     * @param parent
     * @param mapPanelName
     * @param errorMessages
     * @param createIfMissing true will cause this method to never throw an exception if
     * mapPanelName does not exist. If true and the requested mapPanelName does not exist, a new MapPanel will be created and returned.
     * If false, and the mapPanelName does not exist, and exception will be thrown.  Set false when you want to get an existing mapPanelName.
     * Set true when you aren't sure and you want the method to figure it out for you.
     * @return
     * @throws Exception if mapPanelName does not exist.
     */
    public static IMapPanelSettings getMapPanel(IWorkSession parent, String mapPanelName, List<ErrorMessage> errorMessages,
            boolean createIfMissing) throws Exception{
        // Returns an existing panel, or creates one when createIfMissing is true; otherwise a
        // missing name throws.
        Preferences pref = parent.getNode().node("mappanels");
        try {
            if (pref.nodeExists(mapPanelName)) {
                return new MapPanelSettings(parent, pref.node(mapPanelName), mapPanelName,
                    errorMessages);
            }
            // The node is known to be missing here, so the first test is false and only
            // createIfMissing decides. For example, with false the method throws "Map Panel  [X]
            // does not exist", and with true it falls through to creation.
            if (pref.nodeExists(mapPanelName) || !createIfMissing) {
                String label = mapPanelName;
                throw new Exception("Map Panel  [" + label + "] does not exist");
            }
        } catch (Exception e) {
            throw e;
        }
        // Preferences.node creates the missing panel node before the constructor loads defaults
        // into it.
        return new MapPanelSettings(parent, pref.node(mapPanelName), mapPanelName,
            errorMessages);
    }

    /**
     * Creates a copy of these settings as a new map panel with the given name
     * @param parent
     * @param name
     * @param errorMessages
     * @return
     * @throws BackingStoreException
     */
    @Override
    public IMapPanelSettings cloneMapPanelSettings(IWorkSession parent, String name, List<ErrorMessage> errorMessages)
            throws BackingStoreException {
        // The copy is placed under the given session's "mappanels" node, which may belong to a
        // different session than this panel.
        Preferences pref = parent.getNode().node("mappanels");
        try {
            if (!pref.nodeExists(name)) {
                // The cloning constructor copies values from this instance and does not read the
                // new node.
                return new MapPanelSettings(this, parent, pref.node(name), name, errorMessages, -999);
            }
        } catch (BackingStoreException e) {
            throw e;
        }
        // An existing name is reported as an unchecked exception, unlike the checked one from
        // createMapPanel.
        throw new IllegalArgumentException("Map Panel  [" + name + "] already exists");
    }

    @Override
    public List<ErrorMessage> loadSettings() {
        // Messages from the base class come first in the returned list.
        List<ErrorMessage> errorMessagesReadingSettings = new ArrayList<ErrorMessage>();
        errorMessagesReadingSettings.addAll(super.loadSettings());
        // Position, size and z-order default to 0 when their keys are absent.
        panelX = _node.getInt(KEY_X, 0);
        panelY = _node.getInt(KEY_Y, 0);
        widthPct = _node.getInt(KEY_WIDTH_PCT, 0);
        heightPct = _node.getInt(KEY_HEIGHT_PCT, 0);
        zOrder = _node.getInt(KEY_ZORDER, 0);
        iconified = _node.getBoolean(KEY_ICONIFIED, false);
        quickNavIncrementMs = _node.getLong(KEY_QUICK_NAV_INC, 24L * 60 * 60 * 1000);
        toolbarLocked = _node.getBoolean(KEY_TOOLBAR_LOCKED, false);
        // Calling _node.node creates the "llcoords" child node if it is missing. With no stored
        // values, the box defaults to longitude -180 to 0 and latitude 0 to 90.
        final LatLonPoint minPoint = new LatLonPoint(_node.node(KEY_LL_COORDS).getDouble(KEY_LON_MIN, -180),
                _node.node(KEY_LL_COORDS).getDouble(KEY_LAT_MIN, 0));
        final LatLonPoint maxPoint = new LatLonPoint(_node.node(KEY_LL_COORDS).getDouble(KEY_LON_MAX, 0),
                _node.node(KEY_LL_COORDS).getDouble(KEY_LAT_MAX, 90));
        llCoordinates = new MinMaxBoxLL(minPoint, maxPoint);
        try {
            // nodeExists is checked first so that reading does not create the node. Missing LON or
            // LAT keys give NaN, and saveSettings then drops such a point. Any failure leaves no
            // user defined center.
            if (_node.nodeExists(USERDEFINEDROTATIONCP)){
                userDefinedRotationCenterpoint = 
                        new LatLonPoint(_node.node(USERDEFINEDROTATIONCP).getDouble(LON, Double.NaN),
                                        _node.node(USERDEFINEDROTATIONCP).getDouble(LAT, Double.NaN));
            }
        }catch (Exception e) {
            userDefinedRotationCenterpoint = null;
        }
        try {
            // When the "xycoords" node is absent, the field keeps its current value, which is the
            // empty box from the initializer on first load.
            if (_node.nodeExists(KEY_XY_COORDS)) {
                final IXYPoint minXYPoint = new XYPoint(_node.node(KEY_XY_COORDS).getDouble(KEY_X_MIN, Double.NaN),
                        _node.node(KEY_XY_COORDS).getDouble(KEY_Y_MIN, Double.NaN));
                final IXYPoint maxXYPoint = new XYPoint(_node.node(KEY_XY_COORDS).getDouble(KEY_X_MAX, Double.NaN),
                        _node.node(KEY_XY_COORDS).getDouble(KEY_Y_MAX, Double.NaN));
                // discard xyCoordinates if any value is nan or infinite
                if (Double.isNaN(minXYPoint.getX()) || Double.isNaN(minXYPoint.getY())
                        || Double.isNaN(maxXYPoint.getX()) || Double.isNaN(maxXYPoint.getY())
                        || Double.isInfinite(minXYPoint.getX()) || Double.isInfinite(minXYPoint.getY())
                        || Double.isInfinite(maxXYPoint.getX()) || Double.isInfinite(maxXYPoint.getY())) {
                    // no xyCoordinates settings
                    this.xyCoordinates = null;
                } else {
                    // Reached only when all four values are finite numbers.
                    this.xyCoordinates = new MinMaxBox(minXYPoint, maxXYPoint);
                }
            }
        } catch (Exception e) {
            // A failure while reading leaves no x/y box, the same as an invalid value.
            this.xyCoordinates = null;
        }

        try {
            // Each child is built only when its stored settings exist. Otherwise the field keeps
            // its current value, null on first load, and the getter creates it later.
            if (HyetographSurfaceToolSettings.hasSettings(this)) {
                this.hyetographSurfaceToolSettings = new HyetographSurfaceToolSettings(this);
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            if (TemporalTinSettings.hasSettings(this)){
                this.temporalTinTransformationSettings = new TemporalTinSettings(this);
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            if (CustomTinCreationSettingsImpl.hasSettings(this)){
                this.customTinCreationSettings = new CustomTinCreationSettingsImpl(this);
            }
        } catch (Exception e) {
            throw e;
        }

        // The fields now match the store, so nothing is dirty.
        settingsModified = false;
        return errorMessagesReadingSettings;
    }

    @Override
    public void deleteSettings() {
        // The base class deletes its part first; then this panel's whole node is removed. A store
        // failure is only logged at FINEST and not rethrown.
        super.deleteSettings();
        try {
            _node.removeNode();
        } catch (BackingStoreException e) {
            Logger.getLogger(getClass().getName()).log(Level.FINEST, e.getMessage(), e);
        }
    }

    @Override
    public void saveSettings() throws Exception {
        super.saveSettings();
        // own values are written only when modified or forced; child settings are always saved
        if (settingsModified || WorkstationManager.getWorkstationManager().isForceSave()) {
            try {
                // Every own value is rewritten together, not just the one that changed.
                _node.putInt(KEY_X, panelX);
                _node.putInt(KEY_Y, panelY);
                _node.putInt(KEY_WIDTH_PCT, widthPct);
                _node.putInt(KEY_HEIGHT_PCT, heightPct);
                _node.putInt(KEY_ZORDER, zOrder);
                _node.putBoolean(KEY_ICONIFIED, iconified);
                _node.putLong(KEY_QUICK_NAV_INC, quickNavIncrementMs);
                _node.putBoolean(KEY_TOOLBAR_LOCKED, toolbarLocked);
                if (llCoordinates != null) {
                    _node.node(KEY_LL_COORDS).putDouble(KEY_LON_MIN, llCoordinates.min().getLon());
                    _node.node(KEY_LL_COORDS).putDouble(KEY_LAT_MIN, llCoordinates.min().getLat());
                    _node.node(KEY_LL_COORDS).putDouble(KEY_LON_MAX, llCoordinates.max().getLon());
                    _node.node(KEY_LL_COORDS).putDouble(KEY_LAT_MAX, llCoordinates.max().getLat());
                } else {
                    _node.remove(KEY_LL_COORDS);
                }
                // The point is stored only when both coordinates are real numbers. Otherwise its
                // node is removed, so the next load leaves the center null. For example, lon 10
                // with lat NaN removes the node.
                if (userDefinedRotationCenterpoint != null && !Double.isNaN(userDefinedRotationCenterpoint.getLon())
                        && !Double.isNaN(userDefinedRotationCenterpoint.getLat())) {
                    _node.node(USERDEFINEDROTATIONCP).putDouble(LON, userDefinedRotationCenterpoint.getLon());
                    _node.node(USERDEFINEDROTATIONCP).putDouble(LAT, userDefinedRotationCenterpoint.getLat());
                } else {
                    if (_node.nodeExists(USERDEFINEDROTATIONCP)) {
                        _node.node(USERDEFINEDROTATIONCP).removeNode();
                    }
                }
                if (xyCoordinates != null) {
                    _node.node(KEY_XY_COORDS).putDouble(KEY_X_MIN, xyCoordinates.min().getX());
                    _node.node(KEY_XY_COORDS).putDouble(KEY_Y_MIN, xyCoordinates.min().getY());
                    _node.node(KEY_XY_COORDS).putDouble(KEY_X_MAX, xyCoordinates.max().getX());
                    _node.node(KEY_XY_COORDS).putDouble(KEY_Y_MAX, xyCoordinates.max().getY());
                } else {
                    _node.remove(KEY_XY_COORDS);
                }
                // Cleared only after every put has succeeded. An exception leaves the flag set, so
                // the next save tries again.
                settingsModified = false;
            } catch (Exception e) {
                throw e;
            }
        }
        // Children are saved even when this panel's own values are not dirty. The hyetograph
        // settings are written through the concrete class's writeSettings.
        try{
            if (hyetographSurfaceToolSettings!=null){
                ((HyetographSurfaceToolSettings)hyetographSurfaceToolSettings).writeSettings();
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            if(temporalTinTransformationSettings != null){
                temporalTinTransformationSettings.saveSettings();
            }
        }catch(Exception e){
            throw e;
        }
        try {
            if (customTinCreationSettings != null){
                customTinCreationSettings.saveSettings();
            }
        } catch(Exception e){
            throw e;
        }
    }

    @Override
    public void setActive(boolean isActive) {
        // Only a real change does anything. The base setter can also change _isHidden, so its old
        // value is kept and a visibility event fires only if it changed. The old value passed is
        // the negation of the new one, which is correct because the event fires only on a change.
        if (_isActive != isActive) {
            boolean wasHidden = _isHidden;
            try {
                super.setActive(isActive);
                if (wasHidden != _isHidden) {
                    _propertyChangeHandler.firePropertyChange("mappanelvisibilityflagchanged", !_isHidden,
                        _isHidden);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            _propertyChangeHandler.firePropertyChange("mappanelinactiveflagchanged", !_isActive,
                _isActive);
        }
    }

    @Override
    public void setHidden(boolean isHidden) {
        // The reverse of setActive: the visibility event always fires on a change, and the
        // inactive event fires only when the base setter also changed _isActive.
        if (_isHidden != isHidden) {
            boolean wasActive = _isActive;
            try {
                super.setHidden(isHidden);
                _propertyChangeHandler.firePropertyChange("mappanelvisibilityflagchanged", !_isHidden,
                    _isHidden);
                if (wasActive != _isActive) {
                    _propertyChangeHandler.firePropertyChange("mappanelinactiveflagchanged", !_isActive,
                        _isActive);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }

    public int getX() {
        return panelX;
    }

    public void setX(int panelX) {
        try {
            // Position, size, iconified and z-order setters follow one pattern: act only on a real
            // change, fire "mappanellocationchanged" with null old and new values, and mark the
            // panel dirty.
            if (this.panelX != panelX) {
                this.panelX = panelX;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);

                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

    }

    public int getY() {
        return panelY;
    }

    public void setY(int panelY) {
        try {
            if (this.panelY != panelY) {
                this.panelY = panelY;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public int getWidth() {
        return widthPct;
    }

    public void setWidth(int widthPct) {
        try {
            if (this.widthPct != widthPct) {
                this.widthPct = widthPct;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public int getHeight() {
        return heightPct;
    }

    public void setHeight(int heightPct) {
        try {
            if (this.heightPct != heightPct) {
                this.heightPct = heightPct;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public boolean isIconified() {
        return iconified;
    }

    /**
     * Iconifying reports through the same location event as moving or resizing.
     */
    public void setIconified(boolean iconified) {
        try {
            if (this.iconified != iconified) {
                this.iconified = iconified;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZorder(int zOrder) {
        try {
            if (this.zOrder != zOrder) {
                this.zOrder = zOrder;
                _propertyChangeHandler.firePropertyChange("mappanellocationchanged", null, null);
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public long getQuickNaveToolbarIncrementInMs() {
        return this.quickNavIncrementMs;
    }

    public void setQuickNaveToolbarIncrementInMs(long qniInMs) {
        try {
            if (this.quickNavIncrementMs != qniInMs) {
                // Values of zero or below are dropped silently. For example, setting 0 or -5
                // leaves 86,400,000 in place. No event fires for this setting.
                if (qniInMs > 0) {
                    this.quickNavIncrementMs = qniInMs;
                    settingsModified = true;
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public boolean isToolbarLocked() {
        return toolbarLocked;
    }

    public void setToolbarLocked(boolean toolbarLocked) {
        try {
            // The toolbar lock marks the panel dirty but fires no event.
            if (this.toolbarLocked != toolbarLocked) {
                this.toolbarLocked = toolbarLocked;
                settingsModified = true;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Copies the four values into the stored box instead of keeping the caller's reference. The
     * panel is marked dirty even when the values are equal, and a null argument throws a
     * NullPointerException.
     */
    public void setLLCoordinates(MinMaxBoxLL ll) {
        try {
            if (llCoordinates == null) {
                llCoordinates = new MinMaxBoxLL();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        llCoordinates.min().setLon(ll.min().getLon());
        llCoordinates.min().setLat(ll.min().getLat());
        llCoordinates.max().setLon(ll.max().getLon());
        llCoordinates.max().setLat(ll.max().getLat());
        settingsModified = true;
    }

    /**
     * Returns a new box built from the stored one, or null when none exists.
     */
    public MinMaxBoxLL getLLCoordinates() {
        try {
            if (llCoordinates == null) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return new MinMaxBoxLL(llCoordinates);
    }

    /**
     * Works like setLLCoordinates. It creates the box when it is null, for example after
     * loadSettings discarded invalid stored values.
     */
    public void setXYCoordinates(MinMaxBox xy) {
        try {
            if (xyCoordinates == null) {
                xyCoordinates = new MinMaxBox();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        xyCoordinates.min().setXY(xy.min().getX(), xy.min().getY());
        xyCoordinates.max().setXY(xy.max().getX(), xy.max().getY());
        settingsModified = true;
    }

    public MinMaxBox getXYCoordinates() {
        try {
            if (xyCoordinates == null) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // A new box built from the stored one is returned, not the field itself.
        return new MinMaxBox(xyCoordinates);
    }

    /**
     * Creates the child with this panel as its parent when none was loaded. Once it exists,
     * saveSettings writes it even if nothing in it changed.
     */
    @Override
    public IHyetographSurfaceToolSettings getHyetographSurfaceToolSettings() {

        try {
            if (hyetographSurfaceToolSettings == null) {
                hyetographSurfaceToolSettings = new HyetographSurfaceToolSettings(this);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return hyetographSurfaceToolSettings;
    }

    public ITemporalTINTransformationSettings getTemporalTINTransformationSettings() {

        try {
            if (temporalTinTransformationSettings == null) {
                temporalTinTransformationSettings = new TemporalTinSettings(this);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return temporalTinTransformationSettings;
    }

    /**
     * Re-parents the new settings to this panel before storing them. This does not raise
     * settingsModified. Passing a new null value throws from setParent, while passing the object
     * already held does nothing.
     */
    public void setTemporalTINTransformationSettings(final ITemporalTINTransformationSettings tinSettings) {

        try {
            if (this.temporalTinTransformationSettings != tinSettings) {
                tinSettings.setParent(this);
                this.temporalTinTransformationSettings = tinSettings;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public ICustomTinCreationSettings getCustomTinCreationSettings(){

        try{
            if (customTinCreationSettings == null){
                customTinCreationSettings = new CustomTinCreationSettingsImpl(this);
            }
        } catch(IllegalArgumentException e){
            throw e;
        }
        return customTinCreationSettings;
    }

    public void setCustomTinCreationSettings(final ICustomTinCreationSettings ctcSettings){

        try{
            if (this.customTinCreationSettings != ctcSettings){
                ctcSettings.setParent(this);
                this.customTinCreationSettings = ctcSettings;
            }
        } catch(IllegalArgumentException e){
            throw e;
        }
    }

    public void setHyetographSurfaceToolSettings(
            IHyetographSurfaceToolSettings hyetographSurfaceToolSettings) {
        try {
            if (this.hyetographSurfaceToolSettings != hyetographSurfaceToolSettings) {
                hyetographSurfaceToolSettings.setParent(this);
                this.hyetographSurfaceToolSettings = hyetographSurfaceToolSettings;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
    public boolean isUserDefinedRotationCenterpointRelative() {
        return userDefinedRotationCenterpointRelative;
    }
    /**
     * Returns the value it has just set. It is neither marked dirty nor written by saveSettings,
     * so a newly loaded instance starts again at true.
     */
    public boolean setUserDefinedRotationCenterpointRelative(boolean value) {
        userDefinedRotationCenterpointRelative = value;
        return userDefinedRotationCenterpointRelative;
    }
    /**
     * NaN stands for "no user defined center", matching the NaN values loadSettings uses for
     * missing keys.
     */
    public double getUserDefinedRotationCenterpointLon() {
        try {
            if (userDefinedRotationCenterpoint == null) {
                return Double.NaN;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return userDefinedRotationCenterpoint.getLon();
    }
    public double getUserDefinedRotationCenterpointLat() {
        try {
            if (userDefinedRotationCenterpoint == null) {
                return Double.NaN;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return userDefinedRotationCenterpoint.getLat();
    }
    /**
     * Builds a new point that keeps the current latitude and routes it through
     * setUserDefinedRotationCenterpoint, so the change check, the event and the dirty flag still
     * apply. With no current center, the latitude keeps the LatLonPoint default.
     */
    public void setUserDefinedRotationCenterpointLon(double lon) {
        ILatLonPoint center = new LatLonPoint();
        try {
            center.setLon(lon);
            if (userDefinedRotationCenterpoint != null) {
                center.setLat(userDefinedRotationCenterpoint.getLat());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        setUserDefinedRotationCenterpoint(center);
    }
    /**
     * The mirror of the longitude setter: it keeps the current longitude and changes only the
     * latitude.
     */
    public void setUserDefinedRotationCenterpointLat(double lat) {
        ILatLonPoint center = new LatLonPoint();
        try {
            center.setLat(lat);
            if (userDefinedRotationCenterpoint != null) {
                center.setLon(userDefinedRotationCenterpoint.getLon());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        setUserDefinedRotationCenterpoint(center);
    }
    
    @Override
    public ILatLonPoint getUserDefinedRotationCenterpoint() {
        return userDefinedRotationCenterpoint;
    }
    
    @Override
    public void setUserDefinedRotationCenterpoint(ILatLonPoint center) {
        try {
            // A placeholder makes equals callable when no center is set. Under the equals contract
            // a null center is never equal to it, so passing null clears the field, fires the
            // event and marks the panel dirty.
            if (userDefinedRotationCenterpoint == null) {
                userDefinedRotationCenterpoint = new LatLonPoint(); // initialize to do the .equal check
            }
            if (!userDefinedRotationCenterpoint.equals(center)) {
                if (center == null) {
                    userDefinedRotationCenterpoint = null;
                } else {
                    // Copies the coordinates into this panel's own point rather than keeping the
                    // caller's object.
                    userDefinedRotationCenterpoint.setLonLat(center);
                }
                // A failure while notifying is swallowed, so the change is still marked dirty and
                // will be saved.
                try {
                    _propertyChangeHandler.firePropertyChange("imagerotationuserdefinedcenterpointchanged", null,
                            userDefinedRotationCenterpoint);
                } catch (Exception e) {
                    // notification failures are ignored
                }
                settingsModified = true;
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    public ILatLonPoint getImageRotationCenterpointCurrent() {
        return imageRotationCenterpointCurrent;
    }
    /**
     * Null is stored as a NaN pair. Values are copied into the final point; no event fires and the
     * panel is not marked dirty.
     */
    public void setImageRotationCenterpointCurrent(ILatLonPoint newCenterpoint) {
        try {
            if (newCenterpoint == null) {
                imageRotationCenterpointCurrent.setLonLat(Double.NaN, Double.NaN);
            } else {
                imageRotationCenterpointCurrent.setLonLat(newCenterpoint);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
    public void resetImageRotationCenterpointCurrent() {
        setImageRotationCenterpointCurrent(null);
    }

    /**
     * Passes this panel as the new value so listeners know which panel's properties to show, and
     * marks the panel dirty so the next save writes its values.
     */
    public void fireShowPropertiesDialog() {
        _propertyChangeHandler.firePropertyChange("displaypropertiesdialog", null, this);
        settingsModified = true;
    }
    
    @Override
    public boolean isTinDataModified(){
        return tinDataModified;
    }
    
    @Override
    public void setTinDataModified(boolean tinDataModified){
        // Held only in memory and does not raise settingsModified. The event goes to this panel,
        // its parent and the parent's parent, so both levels above it must be non-null.
        this.tinDataModified = tinDataModified; 
        //Notify this panel, then its parent, then the parent's parent
        this._propertyChangeHandler.firePropertyChange("tinModificationChanged", null, null);
        this.getParent().firePropertyChange("tinModificationChanged");
        this.getParent().getParent().firePropertyChange("tinModificationChanged");
    }
    
    @Override
    public String getListingOfModifiedChildren(){
        // Gives one line in the form "parent-name", for example "S1-P2\n" for panel "P2" in "S1",
        // or an empty string when the TIN data is unchanged.
        StringBuilder s = new StringBuilder();
        if (isTinDataModified()){
            s.append(getParent().getName()).append("-").append(getName()).append("\n");
        }
        return s.toString();
    }
    
    @Override
    public LogSourceIdentifier getDescriptiveName() {
        // Adds a "Map Panel" entry with this panel's name to the base identifier.
        LogSourceIdentifier lsi = super.getDescriptiveName();
        lsi.put("Map Panel", getName());
        return lsi;
    }

}
