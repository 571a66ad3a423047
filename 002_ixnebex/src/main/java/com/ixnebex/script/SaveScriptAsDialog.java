/*
 * Dialog that asks for a script name and where to save it: general scripts, or the current
 * project's scripts. The constructor builds the form, attaches the OK/Cancel listener, sizes and
 * centres the window, then pre-fills the name from the selected file. Callers must call
 * setExistingName before isValidName runs. setHasGeneralNode chooses the location and may hide the
 * chooser. Afterwards they read isCanceled, getSaveAsName and isGeneralScriptLocation.
 */
package com.ixnebex.script;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Prompt the user for the script name.
 */

public class SaveScriptAsDialog extends RmaJDialog
{
    private RmaJTextField _scriptNameFld;
    private JPanel _locationPanel;
    private ButtonCmdPanel _cmdPanel;
    private RmaJRadioButton _generalRadioButton;
    private RmaJRadioButton _projectRadioButton;
    /**
     * Starts true, and no method in this class sets it false, so it changes only through code with
     * protected access.
     */
    protected boolean _canceled = true;
    /**
     * Supplied by setExistingName; both lists must be set before isValidName, which calls contains
     * on them.
     */
    private List _existingGeneralNames;
    private List _existingProjectNames;

    public SaveScriptAsDialog(Dialog owner, boolean modal, ScriptFile selectedScriptFile)
    {
        super(owner, modal);
        // Must run before addListeners, which attaches to the command panel created here.
        buildLayout();
        addListeners();
        pack();
        setLocationRelativeTo(this.getParent());
        fillNameFromFile(selectedScriptFile);
    }

    private void buildLayout()
    {
        setTitle(BrowserI18n.getI18n("ScriptSaveAsDlg.Title").getText());
        getContentPane().setLayout(new GridBagLayout());
        JLabel scriptNameLbl = BrowserI18n.getI18n("ScriptSaveAsDlg.Label.ScriptName").createJLabel();
        GridBagConstraints gbc = new GridBagConstraints();
        // RELATIVE placement with a width of 1 puts the text field to the right of this label on
        // the same row.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(scriptNameLbl, gbc);

        _scriptNameFld = new RmaJTextField();
        scriptNameLbl.setLabelFor(_scriptNameFld);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER ends the first row here, so the location panel starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_scriptNameFld, gbc);

        _locationPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_locationPanel, gbc);

        // Created selected, so the general location is the default choice.
        _generalRadioButton = new RmaJRadioButton("General Scripts", true);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _locationPanel.add(_generalRadioButton, gbc);

        Project prj = Project.getCurrentProject();
        String label = "General Scripts";
        boolean enabled = false;
        // The project button is enabled and named after the project only when a real project is
        // open. Otherwise it stays disabled and carries the same "General Scripts" label.
        if (prj != null && !prj.isNoProject())
        {
        	label = prj.getName() + " Scripts";
        	enabled = true;
        }
        _projectRadioButton = new RmaJRadioButton(label);
        _projectRadioButton.setEnabled(enabled);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _locationPanel.add(_projectRadioButton, gbc);

        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // This is the only component with a non-zero weighty, so it takes any extra height, and
        // SOUTHWEST keeps the buttons at the bottom.
        gbc.weighty = 0.01;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);

        // Grouping the two radio buttons lets only one of them be selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(_generalRadioButton);
        group.add(_projectRadioButton);
    }

    private void addListeners()
    {
        _cmdPanel.addCmdPanelListener(new SaveScriptAsButtonListener(this));
    }

    /**
     * A name is rejected if it is in either list, whichever location is selected. For example, a
     * name already used under general scripts fails even when saving to the project. The match is
     * exact on the raw field text, and a warning is shown before false is returned.
     */
    protected boolean isValidName()
    {
        String newName = _scriptNameFld.getText();
        if (_existingGeneralNames.contains(newName))
        {
            showDuplicateWarning(newName);
            return false;
        }
        if (_existingProjectNames.contains(newName))
        {
            showDuplicateWarning(newName);
            return false;
        }
        return true;
    }

    public String getSaveAsName()
    {
        return _scriptNameFld.getText();
    }

    public boolean isGeneralScriptLocation()
    {
    	return _generalRadioButton.isSelected();
    }

    private void showDuplicateWarning(String newName)
    {
        JOptionPane.showMessageDialog(this,
            BrowserI18n.getI18n("ScriptSaveAsDlg.Msg.DuplicateScript").format(newName),
            BrowserI18n.getI18n("ScriptSaveAsDlg.Msg.DuplicateScript.Title").getText(),
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The lists are kept as given, not copied, so the caller's later changes affect validation.
     */
    public void setExistingName(List generalNames, List projectNames)
    {
        _existingGeneralNames = generalNames;
        _existingProjectNames = projectNames;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    private void fillNameFromFile(ScriptFile selectedScriptFile)
    {
        // With no selected file, the name field is left empty.
        if (selectedScriptFile == null)
            return;
        String newName = RMAIO.getFileNameNoExtension(selectedScriptFile.getFileName());
        _scriptNameFld.setText(newName);
    }

    /**
     * doClick changes the selection as a user click would. With no general node, the project
     * option is clicked and the whole chooser is hidden. pack then resizes the dialog to the
     * changed content.
     */
    public void setHasGeneralNode(boolean hasGeneralNode)
    {
    	if (hasGeneralNode)
    	{
    		_generalRadioButton.doClick();
    		_locationPanel.setVisible(true);
    	}
    	else
    	{
    		_projectRadioButton.doClick();
    		_locationPanel.setVisible(false);
    	}
    	pack();
    }
}
