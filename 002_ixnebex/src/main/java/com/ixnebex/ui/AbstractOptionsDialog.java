package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Abstract OptionsDialog class implements general behavior for a modal
 * OptionsDialog. Concrete subclasses must be implemented to provide the
 * properties pages for the dialog.
 */
public abstract class AbstractOptionsDialog extends RmaJDialog {

	//------ Variables

	private CommandManager _cmdManager;
	private JTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;
	private Project _project;
	private BrowserFrame _frame;

	/**
	 * Create an Options Dialog for a given start tab.
	 */

	public AbstractOptionsDialog(BrowserFrame frame, Class cls) {
		super(frame, true);

		_frame = frame;
		// Modified events are ignored while the pages are filled, so loading values does not mark
		// the dialog as changed.
		setIgnoreModifiedEvents(true);

		_project = frame.getCurrentProject();

		buildControls();
		fillForm();

		pack();

		// Opens on the first tab whose page is an instance of cls; with no match or a null cls,
		// the first tab stays selected.
		if (cls != null) {
			// Set the tab index to be the tab of the calling class.
			int size = _tabbedPane.getTabCount();
			for (int i = 0; i < size; ++i) {
				Component comp = _tabbedPane.getComponentAt(i);
				if (cls.isInstance(comp)) {
					_tabbedPane.setSelectedComponent(comp);
					break;
				}
			}
		}
		setIgnoreModifiedEvents(false);
		setupDialogBounds();
		// The dialog is modal, so this call blocks until it closes and the constructor returns
		// only afterwards.
		setVisible(true);
	}

	/**
	 * Create an Options Dialog opened on its first tab.
	 */
	public AbstractOptionsDialog(BrowserFrame frame) {
		this(frame, null);
	}

	/**
	 * Build the controls of this modal dialog.
	 */
	protected void buildControls() {
		_cmdManager = CommandManager.getInstance(this);

		//------ Create the modal dialog layout
		getContentPane().setLayout(new GridBagLayout());
		setTitle(getOptionsTitle(Browser.getBrowser().getProjectLabel()));

		//---- Add the tabbed panel.

		_tabbedPane = new JTabbedPane();

		GridBagConstraints c = new GridBagConstraints();

		// gridy starts as RELATIVE (-1), so this puts the tabs in row 0 and the later increment
		// puts the buttons in row 1.
		c.gridy++;
		c.gridx = 0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		getContentPane().add(_tabbedPane, c);

		//------

		List pages = getPages(_cmdManager);
		for (int i = 0; i < pages.size(); ++i) {
			PropertiesPage page = (PropertiesPage) pages.get(i);
			page.setCommandManager(_cmdManager);
			_tabbedPane.addTab(page.getTabName(), page);
		}

		//-----  Add the button panel.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

		c.gridy++;
		c.anchor = GridBagConstraints.SOUTH;
		c.weighty = 0.0;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, c);

		_cmdPanel.addCmdPanelListener(new OptionsDialogCmdListener(this));
	}

	private void setupDialogBounds() {
		// 500x475 is the starting size and the minimum; saved preferences for this options type
		// may then replace the size and location.
		Dimension min = new Dimension(500, 475);
		setSize(min);
		_frame.getPreferences().setWindowSizeLocation(this, getOptionsTypeName());
		setMinimumSize(min);
		setLocationRelativeTo(getParent());
	}

	protected abstract String getOptionsTypeName();

	protected abstract List<?> getPages(CommandManager cmdMgr);

	/**
	 * Return the title of the options dialog. The returned title is
	 * presented in the titlebar of the modal dialog.
	 */
	protected abstract String getOptionsTitle(String type);

	/**
	 * Now fill in the form.
	 */
	protected void fillForm() {
		for (int i = 0; i < _tabbedPane.getTabCount(); ++i) {
			PropertiesPage page = (PropertiesPage) _tabbedPane.getComponent(i);
			// Each page is filled separately, so an exception or a missing class on one page is
			// logged and the remaining pages are still filled.
			try {
				page.fillPanel(_project);
			} catch (Exception e) {
				System.out.println("fillForm:error filling page " + page.getTabName() + " Exception:" + e);
			} catch (NoClassDefFoundError e) {
				System.out.println("fillForm:error filling page " + page.getTabName() + " Exception:" + e);
			}
		}
	}

	/**
	 * Save the form information.
	 */
	public boolean saveFormAction() {

		// Without a project nothing is saved.
		if (_project == null) {
			return true;
		}

		boolean success = true;

		// Every page is saved even after one fails; the modified flag is cleared only when all
		// pages succeed, and false is returned if any page fails.
		for (int i = 0; i < _tabbedPane.getTabCount(); ++i) {
			PropertiesPage page = (PropertiesPage) _tabbedPane.getComponent(i);
			if (!page.savePanel(_project)) {
				success = false;
			}
		}

		if (success) {
			setModified(false);
		}

		return success;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the dialog stores its size and location under the options type name.
		if (!visible) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, getOptionsTypeName());
		}
	}
}
