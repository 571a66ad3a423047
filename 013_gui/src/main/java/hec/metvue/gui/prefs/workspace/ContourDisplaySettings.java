/*
 * Holds three contour drawing options: smoothing on or off, the fillet point count and the fillet
 * factor. They live in a "contourdisplaysettings" child of a parent preferences node. Values come
 * either from that node or, through the second constructor, from another settings object, which
 * marks them dirty. Each setter that changes a value fires "DrawContoursAttribsChanged" on the
 * owning settings' change support and sets dirty. saveSettings writes all three keys only when
 * dirty or when the workstation forces a save.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IContourDisplaySettings;

import java.util.prefs.Preferences;

public class ContourDisplaySettings implements IContourDisplaySettings {

    private static final String NODE_NAME = "contourdisplaysettings";
    private static final String SMOOTH_CONTOURS_KEY         = "smoothcontoursnode";
    private static final String FILLET_POINT_COUNT_KEY      = "contourfilletpointcount";
    private static final String FILLET_FACTOR_KEY           = "filletfactor";

    private final Preferences preferencesNode;
    private final LayerControlSettings mapPanel;

    /**
     * These initial values act as the defaults in loadSettings: with no stored keys the result is
     * no smoothing, 7 fillet points and a fillet factor of 100.
     */
    private boolean smoothContours = false;
    private int contourFilletPointCount = 7;
    private int filletFactor = 100;
    private boolean dirty = false;

    ContourDisplaySettings(LayerControlSettings theMapPanel,
            Preferences parentNode) {
        mapPanel = theMapPanel;
        preferencesNode = parentNode.node(NODE_NAME);
        loadSettings();
    }

    /**
     * Takes all three values from inheritSettings and never reads the node; dirty is set so the
     * next save writes them.
     */
    ContourDisplaySettings(LayerControlSettings theMapPanel,
            Preferences parentNode,
            IContourDisplaySettings inheritSettings) {
        mapPanel = theMapPanel;
        preferencesNode = parentNode.node(NODE_NAME);

        smoothContours = inheritSettings.isSmoothContours();
        contourFilletPointCount = inheritSettings.getContourFilletPointCount();
        filletFactor = inheritSettings.getFilletFactor();
        dirty = true;
    }

    void loadSettings() {
        smoothContours = preferencesNode.getBoolean(SMOOTH_CONTOURS_KEY, smoothContours);
        contourFilletPointCount = preferencesNode.getInt(FILLET_POINT_COUNT_KEY, contourFilletPointCount);
        filletFactor = preferencesNode.getInt(FILLET_FACTOR_KEY, filletFactor);
        
        dirty = false;

    }

    /**
     * All three keys are written together and dirty is cleared, so a later call writes nothing
     * unless a setter changes a value or a save is forced.
     */
    void saveSettings() {
                
        if (dirty || WorkstationManager.getWorkstationManager().isForceSave()) {
            preferencesNode.putBoolean(SMOOTH_CONTOURS_KEY, smoothContours);
            preferencesNode.putInt(FILLET_POINT_COUNT_KEY, contourFilletPointCount);
            preferencesNode.putInt(FILLET_FACTOR_KEY, filletFactor);
            dirty = false;
        }
    }

    @Override
    public boolean isSmoothContours() {
        return smoothContours;
    }

    /**
     * Setting the current value again fires no event and leaves dirty as it was; the other two
     * setters behave the same way.
     */
    public void setSmoothContours(boolean theValue) {
        if (smoothContours != theValue) {
            smoothContours = theValue;
            mapPanel.getChangeSupport().firePropertyChange("DrawContoursAttribsChanged", null, null);
            dirty = true;
        }
    }

    @Override
    public int getContourFilletPointCount() {
        return contourFilletPointCount;
    }

    public void setContourFilletPointCount(int theValue) {
        if (contourFilletPointCount != theValue) {
            int oldValue = contourFilletPointCount;
            contourFilletPointCount = theValue;
            mapPanel.getChangeSupport().firePropertyChange("DrawContoursAttribsChanged", null, null);
            dirty = true;
        }
    }

    @Override
    public int getFilletFactor() {
        return filletFactor;
    }

    public void setFilletFactor(int theValue) {
        if (filletFactor != theValue) {
            int oldValue = filletFactor;
            filletFactor = theValue;
            mapPanel.getChangeSupport().firePropertyChange("DrawContoursAttribsChanged", null, null);
            dirty = true;
        }
    }

    
}
