/*
 * Shows every Java system property as a filterable list of "key=value" strings and lets the user
 * add, edit and delete properties in the running JVM. refreshProperties rebuilds the list from
 * System.getProperties; it runs from fillPanel and after each change. The filter field drives that
 * same list model through its document listener. The New, Edit and Delete buttons reach
 * addProperty, editProperty and deleteProperty through a ReflectMultiListener, and add and edit
 * read a PropDialog's fields only when it was not canceled. editProperty ignores keys that
 * isProtectedProperty flags, and propertiesListDoubleClick expands list-like values into a
 * PropListDialog.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Panel which shows properties currently defined in the java system.
 * Provides functions to add, edit and delete system properties. Also
 * has the ability to expand multi-valued properties (properties whose
 * value represents a list.).
 */
public class SystemPropertiesPanel extends PropertiesPage {
	
	/**
	 * List of system properties.
	 */
	RmaJList _propertiesList;
	
	/**
	 * Delete Button
	 */
	JButton _delButton;

	/**
	 * Edit Button
	 */
	JButton _editButton;

	/**
	 * Text field for system properties filtering.
	 */
	private RmaJTextField _filterTxt;
	
	/**
	 * Label showing the number of CPUs available.
	 */
	private JLabel _cpuCntLbl;
	
	/**
	 * Creates a new SystemPropertiesPanel object.
	 *
	 * @param cmdManager reference to command manager.
	 */
	public SystemPropertiesPanel(CommandManager cmdManager) {
		// Rows of this panel: 0 is the filter field, 1 the list, 2 the buttons and 3 the CPU
		// count.
		super(new GridBagLayout());
		setCommandManager(cmdManager);

		_filterTxt = new RmaJTextField();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5050;
		this.add(_filterTxt, gbc);

		// refreshProperties casts the list model back to FilteringModel, so the model installed
		// here must stay of that type.
		_propertiesList = new SystemPropertiesPanel$FilteringJList(
			this, new SystemPropertiesPanel$FilteringModel(this));
		// With single selection, getSelectedValue and getSelectedIndex always refer to one row.
		_propertiesList.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		_propertiesList.addListSelectionListener(
			new PropertyListSelectionListener(this));
		_propertiesList.addMouseListener(
			new PropertiesListMouseListener(this));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		// The list is the only row with a nonzero weighty, so it takes all extra vertical space.
		gbc.weighty = 5.0;
		gbc.insets = new Insets(0, 0, 0, 0);

		// Right after this, the list's own model is registered on the filter field's document, so
		// typing filters the same model that refreshProperties fills.
		this.add(new JScrollPane(_propertiesList), gbc);

		// New, Edit, and Delete Buttons
		_filterTxt.getDocument().addDocumentListener
			((DocumentListener)
			 _propertiesList.getModel());
		JPanel btnPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		this.add(btnPanel, gbc);
		
		JButton btn_New = BrowserI18n.getI18n
			("SysPropDlg.NewButton").createJButton();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 1;
		gbc2.anchor = GridBagConstraints.SOUTH;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(5, 5, 5, 0);
		btnPanel.add(btn_New, gbc2);

		_editButton = BrowserI18n.getI18n
			("SysPropDlg.EditButton").createJButton();
		gbc2 = new GridBagConstraints();
		gbc2.gridx = 1;
		gbc2.gridy = 1;
		gbc2.anchor = GridBagConstraints.SOUTH;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(5, 5, 5, 0);
		btnPanel.add(_editButton, gbc2);

		_delButton = BrowserI18n.getI18n
			("SysPropDlg.DeleteButton").createJButton();
		gbc2 = new GridBagConstraints();
		gbc2.gridx = 2;
		gbc2.gridy = 1;
		gbc2.anchor = GridBagConstraints.SOUTH;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(5, 5, 5, 0);
		btnPanel.add(_delButton, gbc2);

		// gbc2 is reused from the Delete button; every field that matters is reassigned before the
		// info panel is added at row 3.
		JPanel infoPanel = new JPanel(new GridBagLayout());
		gbc2.gridx = 0;
		gbc2.gridy = 3;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = RmaInsets.INSETS5505;
		this.add(infoPanel, gbc2);
		
		JLabel lbl_cpuCnt =
			BrowserI18n.getI18n("SysPropDlg.CpuCountLabel").createJLabel();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.insets = RmaInsets.INSETS5505;
		infoPanel.add(lbl_cpuCnt, gbc2);
		
		// Read once at construction; refreshProperties does not update it.
		_cpuCntLbl = new JLabel(
			String.valueOf(Runtime.getRuntime().availableProcessors()));
		gbc2.gridx = 1;
		gbc2.gridy = 0;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = RmaInsets.INSETS5505;
		infoPanel.add(_cpuCntLbl, gbc2);
		
		// The handler method names are given as strings, so renaming addProperty, editProperty or
		// deleteProperty is not caught by the compiler here.
		ReflectMultiListener rml = new ReflectMultiListener();
		btn_New.addActionListener(
			rml.add(this, btn_New, "addProperty"));
		_editButton.addActionListener(
			rml.add(this, _editButton, "editProperty"));
		_delButton.addActionListener(
			rml.add(this, _delButton, "deleteProperty"));
	}

	/**
	 * Called when the user double clicks on the property list. We
	 * use this to split up multi-valued properties into a list so that
	 * it can be read more easily by the user.
	 */
	protected void propertiesListDoubleClick() {
		// Null when no row is selected, and then nothing happens.
		String prop = (String)_propertiesList.getSelectedValue();
		if (prop == null)
			return;
		
		String key = RMAIO.getType(prop, "=");
		String val = RMAIO.getParam(prop, "=");
		boolean protectedProp = isProtectedProperty(key);
		
		// Check for multi-valued property (more than one path separator)
		if (RMAIO.countCharacters(val, File.pathSeparatorChar) > 1) {
			// Needs at least two separators. With ':' as the separator, "/a:/b:/c" opens the list
			// dialog but "/a:/b" does nothing.
			showPropertyValues(key, val, protectedProp);
		}
	}

	private void showPropertyValues
		(String key, String vals, boolean protectedProp) {
		
		// Assumes the panel is hosted inside a Dialog; the cast requires the enclosing window to
		// be one.
		Dialog parentDialog = (Dialog)SwingUtilities.windowForComponent(this);
		SystemPropertiesPanel$PropListDialog propListDInfo =
			new SystemPropertiesPanel$PropListDialog(this, parentDialog);

		// Fills the list before the dialog is shown.
		propListDInfo.fillForm(key, vals, protectedProp);
		propListDInfo.setVisible(true);
	}

	/**
	 * Shows the warning (unless the user turned it off) before the entry dialog, then applies the
	 * new property only if the dialog was not canceled.
	 */
	void addProperty() {
		Dialog parentDialog = (Dialog)SwingUtilities.windowForComponent(this);
		showPersistenceWarning();
		SystemPropertiesPanel$PropDialog propDialog =
			new SystemPropertiesPanel$PropDialog(this, parentDialog);

		propDialog.setVisible(true);
		if (propDialog.isCanceled())
			return;
		
		String key = propDialog.getPropertyName();
		String val = propDialog.getPropertyValue();

		// System.setProperty throws IllegalArgumentException for an empty key.
		System.setProperty(key, val);

		refreshProperties();
		// Rebuilds the exact string refreshProperties produces, so key "foo" with value "bar"
		// selects the row "foo=bar".
		_propertiesList.setSelectedValue(key + "=" + val, true);
	}

	void editProperty() {
		String prop = (String)_propertiesList.getSelectedValue();
		if (prop == null)
			return;

		Dialog parentDialog = (Dialog)SwingUtilities.windowForComponent(this);
		SystemPropertiesPanel$PropDialog propDialog =
			new SystemPropertiesPanel$PropDialog(this, parentDialog);
		String key = RMAIO.getType(prop, "=");
		String val = RMAIO.getParam(prop, "=");
		boolean protectedProp = isProtectedProperty(key);
		
		// Protected keys are left alone without any message to the user.
		if (protectedProp) {
			return;
		} else {
			showPersistenceWarning();
			propDialog.fillForm(key, val);
			propDialog.setVisible(true);
			if (propDialog.isCanceled())
				return;

			// Uses the name from the form; if the user changed it, this adds a property under the
			// new key and leaves the original key in place.
			System.setProperty
				(propDialog.getPropertyName(), propDialog.getPropertyValue());
			
			// Refresh properties list and restore the previous selection.
			int sel = _propertiesList.getSelectedIndex();

			// refreshProperties clears the model, so the index is read first and reapplied
			// afterwards. It lands on the same property only if the refreshed order puts it there
			// again.
			refreshProperties();
			_propertiesList.setSelectedIndex(sel);
		}
	}

	/**
	 * Stored under the "SystemProperties" preferences node; "NoWarnUser" defaults to false. This
	 * method only ever sets it to true, so once chosen the warning stays off.
	 */
	private void showPersistenceWarning() {
		Preferences prefs =
			Browser.getBrowserFrame().getPreferences().getNode("SystemProperties");
		if (prefs.getBoolean("NoWarnUser", false))
			return;
		
		String msg = BrowserI18n.getI18n
			("SysPropDlg.Msg.WarnUserPropsNotPersistent").getText();
		String t = BrowserI18n.getI18n
			("SysPropDlg.Msg.WarnUserPropsNotPersistent.Title").getText();
		JPanel pnl = new JPanel(new GridBagLayout());
		JLabel lbl = new JLabel(msg);
		// Uses the option-pane font so the custom message matches JOptionPane text; may be null,
		// in which case the default font is kept.
		Font f = UIManager.getFont("OptionPane.font");
		if (f != null) {
			lbl.setFont(f);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER puts each component on its own row, so the checkbox sits under the message.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		pnl.add(lbl, gbc);
		JCheckBox btn =
			BrowserI18n.getI18n("SysPropDlg.CheckBox.DontShowWarning")
				.createJCheckBox();
		if (f != null) {
			btn.setFont(f);
		}
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.01;
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		pnl.add(btn, gbc);
		// Blocks until the user dismisses the message, so the checkbox state read next is final.
		JOptionPane.showMessageDialog
			(this, pnl, t, JOptionPane.WARNING_MESSAGE);
		if (btn.isSelected()) {
			prefs.putBoolean("NoWarnUser", true);
		}
	}
	
	void deleteProperty() {
		String prop = (String)_propertiesList.getSelectedValue();
		if (prop == null)
			return;

		String key = RMAIO.getType(prop, "=");
		String msg = BrowserI18n.getI18n
			("SysPropDlg.DeleteConfirmMsg").format(key);
		String t = BrowserI18n.getI18n
			("SysPropDlg.DeleteConfirmMsg.Title").getText();
		int ans =
			JOptionPane.showConfirmDialog
				(this, msg, t, JOptionPane.YES_NO_OPTION);

		// Only YES removes the property; NO or closing the dialog leaves it untouched.
		if (ans == JOptionPane.YES_OPTION) {
			int sel = _propertiesList.getSelectedIndex();

			System.getProperties().remove(key);
			refreshProperties();
			// Restores the previous index after the list is rebuilt, as editProperty does.
			_propertiesList.setSelectedIndex(sel);
		}
	}

	/**
	 * Boolean.getBoolean is true only when the system property "expertUser" equals "true" ignoring
	 * case, and that turns off all protection. The checks are plain prefix tests: "java.home" and
	 * "os.name" are protected, but "javax.foo" is not, because it does not start with "java.".
	 */
	boolean isProtectedProperty(String key) {
		if (Boolean.getBoolean("expertUser"))
			return false;
		
		if (key == null)
			return false;
		if (key.startsWith("user."))
			return(true);
		if (key.startsWith("java."))
			return(true);
		if (key.startsWith("sun."))
			return(true);
		if (key.startsWith("os."))
			return(true);
		if (key.startsWith("file."))
			return(true);
		if (key.startsWith("line."))
			return(true);
		if (key.startsWith("awt."))
			return(true);
		if (key.startsWith("path."))
			return(true);

		return(false);
	}

	/**
	 * Entries are added in the order propertyNames enumerates them, and that enumeration includes
	 * any default properties.
	 */
	void refreshProperties() {
		Properties props = System.getProperties();
		Enumeration p = props.propertyNames();
		SystemPropertiesPanel$FilteringModel model =
			(SystemPropertiesPanel$FilteringModel)
				_propertiesList.getModel();

		// Clearing first makes removed properties disappear from the list.
		model.clear();

		while (p.hasMoreElements()) {
			String key = (String)p.nextElement();
			String val = props.getProperty(key);

			// Each row uses the "key=value" form that the edit, delete and double-click handlers
			// split back apart around '='.
			model.addElement(key + "=" + val);
		}
	}

	/**
	 * This is a callback routine called by the browser when the panel is
	 * selected. It populates all properties required for the tab and updates
	 * the UI as necessary.
	 *
	 * @param prj reference to current project
	 */
	@Override
	public void fillPanel(Project prj) {
		// The project is not used; the list always reflects the live JVM properties.
		refreshProperties();
	}

	/**
	 * Save the panel. Nothing is saved to the project; always returns true.
	 */
	@Override
	public boolean savePanel(Project prj) {
		// Changes are applied to the JVM with System.setProperty or remove as they are made, so
		// there is nothing left to write here.
		return(true);
	}

	/**
	 * Returns current page tab name.
	 *
	 * @return current page name
	 */
	@Override
	public String getTabName() {
		// The tab name is read from the localized text resources.
		return BrowserI18n.getI18n("SystemPropertiesPanel.Name").getText();
	}
}
