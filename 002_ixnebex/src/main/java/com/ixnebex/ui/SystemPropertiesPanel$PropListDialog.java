package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;

/**
 * Dialog which shows a list of values for a multi-value property.
 */
public class SystemPropertiesPanel$PropListDialog extends RmaJDialog {

	/**
	 * Property name
	 */
	private RmaJTextField _propNameFld;

	/**
	 * List of values for the property
	 */
	private RmaJList _propValuesList;

	/**
	 * Buttons to close the dialog
	 */
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Text field to filter the values list
	 */
	private RmaJTextField _searchFld;

	/**
	 * Creates a new PropListDialog object.
	 *
	 * @param panel the owning system properties panel
	 * @param parent the parent dialog
	 */
	public SystemPropertiesPanel$PropListDialog(SystemPropertiesPanel panel, Dialog parent) {
		super(parent, true);
		// Must be assigned before buildControls, which passes owner to the list's model.
		owner = panel;
		
		// Build controls of this dialog:
		buildControls();
		
		// Add listeners here:
		addListeners();
		
		this.pack();
		// Centered on the parent after pack so the final size is used.
		this.setLocationRelativeTo(parent);
	}

	/**
	 * Builds the dialog controls
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		JLabel lbl =
			BrowserI18n.getI18n("SysPropDlg.PropLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(lbl, gbc);

		_propNameFld = new RmaJTextField();
		_propNameFld.setEditable(false);
		lbl.setLabelFor(_propNameFld);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_propNameFld, gbc);

		lbl =
			BrowserI18n.getI18n("SysPropDlg.PropValueLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(lbl, gbc);

		// Placeholder model; fillForm replaces it with one holding the split values.
		_propValuesList =
			new RmaJList(
				new SystemPropertiesPanel$FilteringModel(owner));
		lbl.setLabelFor(_propValuesList);
		gbc.gridx = 0;
		gbc.gridy = 2;
		// gbc is reused from here on, so gridwidth 2 also applies to the search field and the
		// command panel.
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JScrollPane(_propValuesList), gbc);

		_searchFld = new RmaJTextField();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_searchFld, gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc.gridx = 0;
		// Rows 4 to 9 are empty and take no space, so the buttons sit directly below the search
		// field.
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
	}

	/**
	 * Adds the listeners
	 */
	protected void addListeners() {
		_cmdPanel.addCmdPanelListener(new PropListDialogCmdListener(this));
	}

	/**
	 * Populate property values list.
	 *
	 * @param key property "name"
	 * @param vals values list
	 * @param protectedProp flag set if the property is protected
	 */
	public void fillForm(
		String key, String vals, boolean protectedProp) {
	
		setTitle(key);
		_propNameFld.setText(key);
		// Splits on the platform path separator. StringTokenizer skips empty pieces, so "a::b"
		// gives two entries.
		StringTokenizer st = 
			new StringTokenizer(vals, File.pathSeparator);
		SystemPropertiesPanel$FilteringModel model =
			new SystemPropertiesPanel$FilteringModel(owner, false);
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			model.addElement(s);
		}
		// The search field listens to the model set here, so the model must be replaced before the
		// listener is attached.
		_propValuesList.setModel(model);
		_searchFld.getDocument().addDocumentListener
			((DocumentListener)
			 _propValuesList.getModel());
	}
	
	final SystemPropertiesPanel owner;

}
