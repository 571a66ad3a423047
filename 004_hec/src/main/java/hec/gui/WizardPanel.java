/*
 * Holds a wizard step's card name, its links to the next and previous steps, an optional title and
 * a validity flag; only the flag notifies listeners when it changes. goingToNextPanel is the hook
 * for work as the step is left forward.
 */
package hec.gui;

import java.awt.LayoutManager;

import rma.swing.RmaJPanel;

/**
 * One step of a WizardDialog: its name (the card name), the names of the steps after and before it (an empty or
 * null next name makes it the last step), its title, and whether it is filled in well enough to go on. A change of
 * validity is told to the dialog through the "VALID_PANEL_PROPERTY" property.
 */
public class WizardPanel extends RmaJPanel {
    public static final String VALID_PANEL_PROPERTY = "VALID_PANEL_PROPERTY";
    /**
     * Fixed at construction, as the card's key.
     */
    private final String _panelName;
    private String _nextPanelName;
    private String _backPanelName;
    private String _windowTitle;
    /**
     * True by default, so a step allows going on until it calls setValidPanel(false).
     */
    private boolean _validPanel = true;

    public WizardPanel(String panelName) {
        _panelName = panelName;
    }

    public WizardPanel(String panelName, LayoutManager layout) {
        super(layout);
        _panelName = panelName;
    }

    public String getPanelName() {
        return _panelName;
    }

    public String getNextPanelName() {
        return _nextPanelName;
    }

    public void setNextPanelName(String name) {
        _nextPanelName = name;
    }

    public String getBackPanelName() {
        return _backPanelName;
    }

    public void setBackPanelName(String name) {
        _backPanelName = name;
    }

    /** The dialog's title while this step shows; null keeps the dialog's own. */
    public String getWindowTitle() {
        return _windowTitle;
    }

    public void setWindowTitle(String title) {
        _windowTitle = title;
    }

    public boolean isValidPanel() {
        return _validPanel;
    }

    /** Sets whether the step may be left forward, telling the dialog. */
    public void setValidPanel(boolean valid) {
        boolean old = _validPanel;
        _validPanel = valid;
        // No event when the value is unchanged, since Component.firePropertyChange skips equal
        // booleans: setValidPanel(true) on a valid step notifies no one.
        firePropertyChange(VALID_PANEL_PROPERTY, old, valid);
    }

    /** Called when Next leaves this step; a subclass hands its values on here. */
    public void goingToNextPanel() {
    }
}
