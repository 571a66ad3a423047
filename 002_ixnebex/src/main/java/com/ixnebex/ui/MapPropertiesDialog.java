/*
 * Modal dialog that collects property pages from a registry into tabs, fills them from a project,
 * and writes them back when saving. The constructor builds the controls, then fills the form, and
 * shows the dialog only when a project is given. All pages share one CommandManager, which the
 * undo and redo key bindings reach through UndoAction and RedoAction. fillForm clears that
 * history, so loading the project cannot be undone. saveForm clears the modified flag only when
 * every page saves successfully.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.factory.PropertyPageFactoryRegistry;
import com.ixnebex.model.Project;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Dialog for the map properties.
 */
public class MapPropertiesDialog extends RmaJDialog {
  private JTabbedPane _tabbedPane;
  private ButtonCmdPanel _cmdPanel;
	private Project _project;  // the project for which the properties are being displayed
	/**
	 * Package-visible so UndoAction and RedoAction can pass it to the commands they create.
	 */
	CommandManager _cmdManager;  
  
  /**
   * Creates a new named dialog.
   *  @param parent The dialogs parent frame.
   */
  public MapPropertiesDialog(Frame parent, Project project) {
    super(parent, true);
		_project = project;
    buildControls();
    // Must follow buildControls, because fillForm walks the tabs that buildControls creates.
    this.fillForm(project);
    // A null project leaves the dialog built but hidden; fillForm and saveForm both return early
    // on null.
    if(project != null)
      setVisible(true);
  }
  
  /**
   * Build the user interface controls.
   *
   */
  protected void buildControls() {
    if (_project != null)
      setTitle(BrowserI18n.getI18n("MapPropDialog.Title").format(_project.getName()));
    
		_cmdManager = CommandManager.getInstance(this);

    getContentPane().setLayout(new java.awt.GridBagLayout());

		_tabbedPane = new JTabbedPane();
    getContentPane().add(_tabbedPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Each registered page gets this dialog's command manager, so edits on any tab go into one
		// shared undo history.
		List propPages = PropertyPageFactoryRegistry.getPages(_cmdManager);
		for (int i = 0; i < propPages.size(); i++) {
			PropertiesPage mp = (PropertiesPage)propPages.get(i);
			mp.setCommandManager(_cmdManager);
			_tabbedPane.addTab(mp.getTabName(), mp);
		}

 		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    getContentPane().add(_cmdPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, RmaInsets.INSETS5555, 0, 0));
    _cmdPanel.addCmdPanelListener(new CmdPanelListener(this));

		// Undo is bound only when a localized key stroke exists; WHEN_IN_FOCUSED_WINDOW lets it
		// fire whichever page has focus.
		KeyStroke undoKS = BrowserI18n.getI18n("UndoKey").getKeyStroke();

		if ( undoKS != null ) {
			UndoAction undoAction = new UndoAction(this);

			JComponent p = (JComponent)this.getContentPane();
			ActionMap amap = p.getActionMap();
			amap.put("undo",  undoAction);
			InputMap imap = p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			imap.put(undoKS, "undo");
		}
	
		KeyStroke redoKS = BrowserI18n.getI18n("RedoKey").getKeyStroke();

		if ( redoKS != null ) {
			RedoAction redoAction = new RedoAction( this );

			JComponent p = (JComponent)this.getContentPane();
			ActionMap amap = p.getActionMap();
			amap.put("redo",  redoAction);
			InputMap imap = p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			imap.put(redoKS, "redo");
		}
		pack();
    setLocationRelativeTo(getParent());
  }
  
  /**
   * saves the data of the form to the project
   */
  protected void saveForm() {
		if (_project == null) {
			return;
		}

		boolean error = false;
		// Every page is saved even after one fails, so one bad tab does not stop the other tabs
		// from saving.
		for (int i = 0; i < _tabbedPane.getTabCount(); ++i) {
			PropertiesPage mp = (PropertiesPage)_tabbedPane.getComponent(i);
			if (!mp.savePanel(_project)) {
				error = true;
			}
		}

		// If any page failed, the modified flag stays set and the unsaved changes remain flagged.
		if (!error) {
			this.setModified(false);
		}
  }
  
  /**
   * fills the form with data from the project
   * @param p  The project object.
   */
  protected void fillForm(Project p) {
		if (p == null) {
			return;
		}

		if (p.isReadOnly()) {
			this.setEditable(false);
		} else {
			this.setEditable(true);
		}

		for (int i = 0; i < _tabbedPane.getTabCount(); ++i) {
			PropertiesPage mp = (PropertiesPage)_tabbedPane.getComponent(i);
			mp.fillPanel(p);
		}
		
		this.setModified(false);

		// Clearing after the pages are filled keeps the load itself out of the undo history.
		_cmdManager.clear();
  }
}
