/*
 * Builds a two-row form, with a name field and a value field each beside a localized label, above
 * an OK/Cancel button panel, for entering one system property. SystemPropertiesPanel constructs it
 * and, for an edit, calls fillForm to preload the key and value and switch the title. It then
 * shows the dialog, checks isCanceled, and only then reads getPropertyName and getPropertyValue.
 * The private canceled flag can be written only through the static setCanceled helper. The command
 * and window listeners receive both this dialog and the owning panel.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Dialog to enter the name and value of a system property.
 */
public class SystemPropertiesPanel$PropDialog extends RmaJDialog {
	/**
	 * Trims surrounding whitespace, so a name typed as " foo " reaches System.setProperty as
	 * "foo".
	 */
	private RmaJTextField propertyName;
	private RmaJTextField propertyValue;
	/**
	 * Starts false, so a dialog counts as accepted unless setCanceled(true) is called before the
	 * panel reads isCanceled.
	 */
	private boolean _canceled;

	public boolean isCanceled() {
		return _canceled;
	}

	public String getPropertyName() {
		return propertyName.getText();
	}

	public String getPropertyValue() {
		return propertyValue.getText();
	}

	/**
	 * Must run before the dialog is shown; without it the fields stay empty and the constructor's
	 * new-property title remains.
	 */
	public void fillForm(String key, String val) {
		propertyName.setText(key);
		propertyValue.setText(val);
		setTitle(BrowserI18n.getI18n
			("SysPropDlg.EditPropTitle").getText());
	}

	/**
	 * Grid layout: column 0 holds the labels, column 1 holds the fields, and row 2 holds the
	 * buttons spanning both columns.
	 */
	public SystemPropertiesPanel$PropDialog(SystemPropertiesPanel panel, Dialog parent) {
		super(parent, true);
		owner = panel;

		getContentPane().setLayout(new GridBagLayout());

		JLabel lbl =
			BrowserI18n.getI18n("SysPropDlg.PropLabel").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		getContentPane().add(lbl, gbc);

		// A 30-column preferred width, which pack() later uses to size the dialog.
		propertyName = new RmaJTextField(30);
		propertyName.setTrimWhiteSpace(true);
		propertyName.setEmptyOk(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(propertyName, gbc);

		lbl =
			BrowserI18n.getI18n("SysPropDlg.PropValueLabel")
				.createJLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		getContentPane().add(lbl, gbc);

		propertyValue = new RmaJTextField(30);
		propertyValue.setTrimWhiteSpace(true);
		propertyName.setEmptyOk(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(propertyValue, gbc);

		// Passes both this dialog and the panel to the command listener.
		ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(cmd, gbc);

		cmd.addCmdPanelListener(new PropDialogCmdListener(this, panel));

		setTitle
			(BrowserI18n.getI18n
				("SysPropDlg.NewPropTitle").getText());
		// pack() runs after all components are added so the size reflects them; the dialog is then
		// positioned and made non-resizable.
		pack();
		this.setLocation();
		this.setResizable(false);
		
		this.addWindowListener(new PropDialogWindowListener(this, panel));
	}

	/**
	 * Set once in the constructor to the panel that created the dialog.
	 */
	final SystemPropertiesPanel owner;

	/**
	 * Sets the canceled flag of the given dialog and returns the new value.
	 */
	static boolean setCanceled(SystemPropertiesPanel$PropDialog dialog, boolean canceled) {
		// Returns the value it was given, so a caller can use the call inside an expression.
		dialog._canceled = canceled;
		return canceled;
	}

}
