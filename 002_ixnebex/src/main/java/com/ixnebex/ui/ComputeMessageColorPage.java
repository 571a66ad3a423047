/*
 * Options page for the colours of normal, warning and error compute messages, kept in the
 * "ComputeMessages" node of the browser frame's preferences. buildControls lays out three pairs of
 * label and colour combo. fillPanel reads each colour string from its key, falling back to black,
 * orange or red, and selects it. savePanel writes each selected colour back as a string.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.RmaColor;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;

/**
 * Options page for the colors of compute messages.
 */
public class ComputeMessageColorPage extends PropertiesPage
{
    /**
     * Node and key names shared by fillPanel and savePanel, so a colour saved under a key is read
     * back from that same key. They are public, so the same names can be used outside this class.
     */
    public static final String COMPUTE_MESSAGE_COLOR_NODE_NAME = 
        "ComputeMessages";
    public static final String NORMAL_MSG_PREF_NAME =
        "NormalMessage";
    public static final String WARNING_MSG_PREF_NAME =
        "WarningMessage";
    public static final String ERROR_MSG_PREF_NAME =
        "ErrorMessage";

    private RmaJColorComboBox _normalColorCombo;
    private RmaJColorComboBox _warningColorCombo;
    private RmaJColorComboBox _errorColorCombo;
    private String _tabName;

    /**
     * Creates the page using the given command manager.
     */
    public ComputeMessageColorPage(final CommandManager cm)
    {
        // The page gets its GridBagLayout and command manager before any controls are added.
        super(new GridBagLayout());
        setCommandManager(cm);
        buildControls();
    }

    /**
     * Prepares all the controls.
     */
    protected void buildControls()
    {
        // The tab name is read once here, and getTabName returns it unchanged.
        _tabName = 
            BrowserI18n.getI18n("ComputeMsgColorPage.TabName")
                .getText();
        JLabel label = 
            BrowserI18n.getI18n("ComputeMsgColorPage.Label.Normal")
                .createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        this.add(label, gbc);

        _normalColorCombo = new RmaJColorComboBox();

        // Links the label to its combo, so a mnemonic on the label moves focus to the combo.
        label.setLabelFor(_normalColorCombo);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        this.add(_normalColorCombo, gbc);

        label = 
            BrowserI18n.getI18n("ComputeMsgColorPage.Label.Warning")
                .createJLabel();

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        this.add(label, gbc);

        _warningColorCombo = new RmaJColorComboBox();

        label.setLabelFor(_warningColorCombo);
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        this.add(_warningColorCombo, gbc);
        
        label = 
            BrowserI18n.getI18n("ComputeMsgColorPage.Label.Error")
                .createJLabel();
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        this.add(label, gbc);
    
        _errorColorCombo = new RmaJColorComboBox();

        label.setLabelFor(_errorColorCombo);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        // This is the only non-zero vertical weight, so GridBagLayout gives this row all extra
        // height, and the NORTHWEST anchor keeps the three rows at the top of the page.
        gbc.weighty = .00001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        this.add(_errorColorCombo, gbc);
    }

    /**
     * Loads the message colors from the preferences of the Browser.
     *
     * @see PropertiesPage#fillPanel(Project)
     */
    public void fillPanel(final Project ignore)
    {
        Preferences node = 
            Browser.getBrowserFrame().getPreferences().getNode(
                COMPUTE_MESSAGE_COLOR_NODE_NAME);
        // Colour codes used when a key has no stored value.
        loadColor(
            node, NORMAL_MSG_PREF_NAME, "black", _normalColorCombo);
        loadColor(
            node, WARNING_MSG_PREF_NAME, "orange", _warningColorCombo);
        loadColor(
            node, ERROR_MSG_PREF_NAME, "red", _errorColorCombo);
    }

    /**
     * Load the passed color, using the prefs
     */
    private void loadColor(
             Preferences node,
             String prefKey,
             String defaultCode,
             RmaJColorComboBox control)
    {
        // The stored string, or the default code, is turned into a colour by
        // RmaColor.parseColorString before it is selected.
        String sysDefaultColorCode = 
            node.get(prefKey, defaultCode);
        control.
            setSelectedColor(
                RmaColor.parseColorString(sysDefaultColorCode));
    }
            
    public String getTabName()
    {
        return _tabName;
    }

    /**
     * Implements abstract method in <code>PropertiesPage</code>.
     * Transfers the data stored in this page to the
     * preferences of the Browser
     */
    public boolean savePanel(Project ignore)
    {
        // Writes to the same node that fillPanel reads.
        Preferences node = 
            Browser.getBrowserFrame().getPreferences().getNode(
                COMPUTE_MESSAGE_COLOR_NODE_NAME);

        saveColor(node, NORMAL_MSG_PREF_NAME, _normalColorCombo);
        saveColor(node, WARNING_MSG_PREF_NAME, _warningColorCombo);
        saveColor(node, ERROR_MSG_PREF_NAME, _errorColorCombo);

        // Always reports success.
        return true;
    }

    /**
     * Saves the indicated color combo to the indicated key in the
     * preference node
     */
    private void saveColor(
            Preferences node, String prefKey, RmaJColorComboBox control)
    {
        // Saved in the string form made by RmaColor.color2String, which fillPanel reads back
        // through RmaColor.parseColorString.
        node.put(prefKey, RmaColor.color2String(control.getSelectedColor()));
    }

}
