/*
 * Adds what belongs to one map panel to the common settings: its place and size, icon state,
 * stacking order, and toolbar options. It also holds lat-lon and x-y extents, three tool settings,
 * and the rotation center. cloneMapPanelSettings copies the panel under a work session and name.
 * loadSettings returns ErrorMessage values instead of throwing.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;
import java.util.List;
import java.util.prefs.BackingStoreException;

/**
 * Settings of one map panel of a work session: place, size, extents and tool settings.
 */
public interface IMapPanelSettings extends ICommonWorkspaceSettings {
    /**
     * Takes a list for error messages and may also throw BackingStoreException, the
     * java.util.prefs storage failure.
     */
    IMapPanelSettings cloneMapPanelSettings(IWorkSession parent, String name, List<ErrorMessage> errorMessages) throws BackingStoreException;
    List<ErrorMessage> loadSettings();
    /**
     * These four are declared again from ICommonWorkspaceSettings with the same signatures; only
     * the parameter names differ.
     */
    void deleteSettings();
    void saveSettings() throws Exception;
    void setActive(boolean isActive);
    void setHidden(boolean isHidden);
    int getX();
    void setX(int panelX);
    int getY();
    void setY(int panelY);
    int getWidth();
    void setWidth(int widthPct);
    int getHeight();
    void setHeight(int heightPct);
    boolean isIconified();
    void setIconified(boolean iconified);
    int getZOrder();
    /**
     * The setter is spelled setZorder while the getter is getZOrder.
     */
    void setZorder(int zOrder);
    long getQuickNaveToolbarIncrementInMs();
    void setQuickNaveToolbarIncrementInMs(long qniInMs);
    boolean isToolbarLocked();
    void setToolbarLocked(boolean toolbarLocked);
    /**
     * Extents are held twice, as a lat-lon box and an x-y box, and the interface does not tie one
     * to the other.
     */
    void setLLCoordinates(MinMaxBoxLL ll);
    MinMaxBoxLL getLLCoordinates();
    void setXYCoordinates(MinMaxBox xy);
    MinMaxBox getXYCoordinates();
    IHyetographSurfaceToolSettings getHyetographSurfaceToolSettings();
    ITemporalTINTransformationSettings getTemporalTINTransformationSettings();
    void setTemporalTINTransformationSettings(ITemporalTINTransformationSettings tinSettings);
    ICustomTinCreationSettings getCustomTinCreationSettings();
    void setCustomTinCreationSettings(ICustomTinCreationSettings ctcSettings);
    void setHyetographSurfaceToolSettings( IHyetographSurfaceToolSettings hyetographSurfaceToolSettings);
    boolean isUserDefinedRotationCenterpointRelative();
    /**
     * Unlike the other setters, this one returns a boolean.
     */
    boolean setUserDefinedRotationCenterpointRelative(boolean value);
    double getUserDefinedRotationCenterpointLon();
    double getUserDefinedRotationCenterpointLat();
    /**
     * The user-defined center can be set as separate lon and lat doubles or as one ILatLonPoint.
     */
    void setUserDefinedRotationCenterpointLon(double lon);
    void setUserDefinedRotationCenterpointLat(double lat);
    ILatLonPoint getUserDefinedRotationCenterpoint();
    void setUserDefinedRotationCenterpoint(ILatLonPoint center);
    /**
     * The current center has its own getter, setter and reset, apart from the user-defined center.
     */
    ILatLonPoint getImageRotationCenterpointCurrent();
    void setImageRotationCenterpointCurrent(ILatLonPoint newCenterpoint);
    void resetImageRotationCenterpointCurrent();
    void fireShowPropertiesDialog();
    boolean isTinDataModified();
    void setTinDataModified(boolean tinDataModified);
    String getListingOfModifiedChildren();
    LogSourceIdentifier getDescriptiveName();
}

