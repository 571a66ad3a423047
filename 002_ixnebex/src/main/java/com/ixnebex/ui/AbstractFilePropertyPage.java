/*
 * Properties page with a single row holding a subclass-supplied label and a file chooser field
 * whose filters the subclass also supplies, laid out with a GridBagLayout. The constructor stores
 * the command manager and then builds the controls at once, so subclass overrides of getFileLabel
 * and getFileFilters run before the subclass constructor body and must not depend on fields it
 * sets.
 */
package com.ixnebex.ui;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.RmaInsets;

public abstract class AbstractFilePropertyPage extends PropertiesPage {

	protected CommandManager _cmdMgr;
	protected RmaFileChooserField _fileChooserFld;

	public AbstractFilePropertyPage(CommandManager cmdManager) {
		super(new GridBagLayout());
		_cmdMgr = cmdManager;
		buildControls();
	}

	protected void buildControls() {
		//------ Create JLabel and Field. Layout the
		// components in the GridBagLayout.

		JLabel fileLabel = getFileLabel();

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(fileLabel, c);

		_fileChooserFld = new RmaFileChooserField();
		// Linking the label to the field ties its text and mnemonic to the chooser.
		fileLabel.setLabelFor(_fileChooserFld);
		_fileChooserFld.setFilters(getFileFilters());
		
		c.gridx = 1;
		c.gridy = 0;
		// The field column takes all extra width, and the label column keeps its preferred width
		// because its weightx is 0.
		c.weightx = 1.0;
		c.weighty = 0.1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_fileChooserFld, c);
	}

	protected abstract JLabel getFileLabel();
	
	protected abstract Vector getFileFilters();
}
