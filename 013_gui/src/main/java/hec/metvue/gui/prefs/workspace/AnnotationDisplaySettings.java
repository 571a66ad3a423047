/*
 * Keeps one workspace flag saying whether annotation autosave is on. The flag is stored as a
 * boolean under an "annotationdisplaysettings" child of a parent preferences node. A dirty flag
 * means saveSettings writes only after a change, after the inherit-constructor copy, or when the
 * workstation forces a save. Each real change fires "DrawAnnotationsChanged" on the owning
 * settings' change support.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IAnnotationDisplaySettings;

import java.util.prefs.Preferences;

public class AnnotationDisplaySettings implements IAnnotationDisplaySettings
{
    private final LayerControlSettings mapPanel;

    private static final String NODE_NAME = "annotationdisplaysettings";
    private static final String AUTOSAVE_KEY = "autosaveenabled";
    private final Preferences preferencesNode;
    private boolean dirty;

    private boolean autosaveEnabled;

    AnnotationDisplaySettings (LayerControlSettings theMapPanel, Preferences parentNode)
    {
        mapPanel = theMapPanel;
        preferencesNode = parentNode.node(NODE_NAME);
        loadSettings();
    }

    /**
     * Copies the flag from another settings object without reading the node, and marks it dirty so
     * the first save writes it.
     */
    AnnotationDisplaySettings (LayerControlSettings theMapPanel, Preferences parentNode,
            IAnnotationDisplaySettings inheritSettings)
    {
        mapPanel = theMapPanel;
        preferencesNode = parentNode.node(NODE_NAME);

        autosaveEnabled = inheritSettings.isAutosaveEnabled();
        dirty = true;
    }

    private void loadSettings ()
    {
        // The field's current value is the default; during construction it is still false, so a
        // missing key yields false.
        autosaveEnabled = preferencesNode.getBoolean(AUTOSAVE_KEY, autosaveEnabled);
        dirty = false;
    }
    

    public void saveSettings ()
    {
        if (dirty || WorkstationManager.getWorkstationManager().isForceSave())
        {
            preferencesNode.putBoolean(AUTOSAVE_KEY, autosaveEnabled);
            dirty = false;
        }
    }

    @Override
    public Boolean isAutosaveEnabled ()
    {
        return autosaveEnabled;
    }

    /**
     * Unboxes value for the comparison, so passing null throws NullPointerException; an equal
     * value changes nothing and fires nothing.
     */
    public void setAutosaveEnabled (Boolean value)
    {
        if (autosaveEnabled != value)
        {
            setDirty(true);
            autosaveEnabled = value;
            mapPanel.getChangeSupport().firePropertyChange("DrawAnnotationsChanged",
                    null, null);
        }
    }

    private void setDirty (boolean value)
    {
        dirty = value;
    }

}
