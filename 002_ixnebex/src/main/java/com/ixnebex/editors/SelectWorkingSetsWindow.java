/*
 * Lets the user pick one working set per working-set folder of a project and group those picks
 * into named project working sets held by a ProjectWorkingSetManager. The constructor fetches or
 * loads the manager, builds the form, wires listeners and then fills the combo. One
 * WorkingSetPanel per WorkingSetContainerNode is kept in _panels, and most actions read or write
 * those panels. New and Set copy the panel selections into a project working set,
 * fillForm(ProjectWorkingSet) pushes a set back into them, and saveForm saves each panel and
 * records the combo's choice as the manager's active set.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.command.ManagerLoadCommand;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWorkingSet;
import com.ixnebex.model.ProjectWorkingSetManager;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.ui.WorkingSetPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

public class SelectWorkingSetsWindow extends RmaJDialog {
	
	private Project _project;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * One entry per WorkingSetContainerNode, in the project's container order, which is also the
	 * order selections are collected in.
	 */
	private List<WorkingSetPanel> _panels = new ArrayList<WorkingSetPanel>();
	private JPanel _bottomPanel;
	private JButton _clearAllButton;
	private JPanel _workingSetPanel;
	
	/**
	 * Index 0 holds the "<Ad Hoc>" string, meaning no active project working set; every other item
	 * comes from the manager or the editor, which is why the actions that need a set test
	 * instanceof before casting.
	 */
	RmaJComboBox _projectWorkingSetsCombo;
	
	private JButton _newButton;
	private JButton _deleteButton;
	private ProjectWorkingSetManager _projectWorkingSetMgr;
	private JButton _setButton;

	public SelectWorkingSetsWindow(Frame parent, Project project) {
		super(parent, false);
		_project = project;
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Select WorkingSets");	
		// The manager must exist before fillForm reads it. addListeners must follow buildControls
		// because it attaches to buttons created there. fillForm runs after the listeners, so
		// selecting the initial combo item already reaches the WorkingSetSelectionListener.
		_projectWorkingSetMgr = getProjectWorkingSetManager(_project);
		buildControls(project);
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(parent);
		initialize();
	}

	public void buildControls(Project project) {
		// Clears the content pane so the form can be rebuilt; the bottom panel is created once and
		// then reused.
		getContentPane().removeAll();
		new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.;
		gbc.weighty=1.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=RmaInsets.INSETS0000;
		
		_workingSetPanel=new JPanel(new GridBagLayout());
		buildFolderWorkingSetPanel(project, _workingSetPanel);
		getContentPane().add(_workingSetPanel,gbc);
		
		if (_bottomPanel == null) {
			_bottomPanel = createBottomPanel();
		}
		// Row 10 only needs to be past row 0, where the working-set panel sits; GridBagLayout
		// collapses the empty rows between them. The tiny weighty sends nearly all extra height to
		// the form above.
		gbc.gridy=10;
		gbc.anchor=GridBagConstraints.SOUTHWEST;
		gbc.weighty=.01;
		gbc.gridx=0;
		gbc.gridwidth=2;
		getContentPane().add(_bottomPanel,gbc);
	}

	protected void buildFolderWorkingSetPanel(Project project, JPanel folderWorkingSetPanel) {
		JPanel filterPanel=new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.gridwidth=2;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS0000;
		// The filter panel takes row 0 of the folder panel across both columns, so the container
		// rows start at row 1.
		folderWorkingSetPanel.add(filterPanel, gbc);
		
		JLabel wsLabel=new JLabel("Working Set:");
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.;
		gbc.weighty=0.;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;
		filterPanel.add(wsLabel, gbc);

		// The tooltip is computed on each mouse event from the selected item. It shows a project
		// working set's description and nothing for the Ad Hoc entry.
		_projectWorkingSetsCombo=new RmaJComboBox(new RmaListModel(true)) {
			@Override
			public String getToolTipText(MouseEvent e) {
		
				Object selectedItem = _projectWorkingSetsCombo.getSelectedItem();
				if( selectedItem instanceof ProjectWorkingSet )
					return ((ProjectWorkingSet)selectedItem).getDescription();
				return null;
			}
		};
		// A non-null tooltip text registers the combo with Swing's ToolTipManager, which is what
		// makes it call the overridden getToolTipText.
		_projectWorkingSetsCombo.setToolTipText("");
		
		wsLabel.setLabelFor(_projectWorkingSetsCombo);
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		filterPanel.add(_projectWorkingSetsCombo, gbc);

		JPanel buttonPanel=new JPanel(new GridBagLayout());
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		filterPanel.add(buttonPanel,gbc);
			
		// In the button row, New sits in column 0 and Delete and Set in columns 2 and 3; column 1
		// holds nothing, so GridBagLayout gives it no width.
		_newButton=BrowserI18n.getI18n("NewObject.Menu").createJButton();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;
		buttonPanel.add(_newButton, gbc);
			
		_deleteButton=BrowserI18n.getI18n("SelectWorkingSetDialog.Button.Delete").createJButton();
		gbc.gridx=2;
		gbc.gridy=0;
		gbc.weightx=0.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;
		buttonPanel.add(_deleteButton, gbc);
			
		_setButton=new JButton("Set");
		gbc.gridx=3;
		gbc.gridy=0;
		gbc.weightx=0.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;
		buttonPanel.add(_setButton, gbc);
			
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.gridwidth=2;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		filterPanel.add(new JSeparator(), gbc);
		
		
		// Each row's y is the container's list index plus j (1), keeping row 0 for the filter
		// panel. Containers that are not WorkingSetContainerNode are skipped but still use up an
		// index, leaving empty rows that the layout collapses. For containers [A, B, C] where only
		// A and C are working-set nodes, A goes in row 1 and C in row 3.
		List containers = project.getContainerList();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		int i;
		int j = 1;
		for( i=0; i < containers.size(); ++i){
			ManagerContainer mc = (ManagerContainer) containers.get(i);
			if( !(mc instanceof WorkingSetContainerNode))
				continue;
			WorkingSetContainerNode wscn = (WorkingSetContainerNode)mc;
			
			JLabel nodeLabel=new JLabel(wscn.toStringNoWorkingSet()+" Working Set:");
			gbc.gridx=0;
			gbc.gridy=i+j;
			gbc.weightx=0.;
			gbc.gridwidth=1;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(15,5,0,5);
			folderWorkingSetPanel.add(nodeLabel, gbc);
		
			// Kept in _panels so later actions can read its selection by position and set it by
			// node name.
			WorkingSetPanel p = new WorkingSetPanel(wscn, true);
			_panels.add(p);
			gbc.gridx=1;
			gbc.gridy=i+j;
			gbc.weightx=1.;
			gbc.insets=RmaInsets.insets(10, 0, 0, 0);
			gbc.fill=GridBagConstraints.HORIZONTAL;
			folderWorkingSetPanel.add(p, gbc);
		}

		// clearAll button
		_clearAllButton = BrowserI18n.getI18n("SelectWorkingSetDialog.Button.ClearAll").createJButton();
		gbc.gridx=0;
		// After the loop i equals containers.size(); incrementing it puts Clear All in row size+2,
		// below every container row. For example, 3 containers give row 5.
		i++;
		gbc.gridy=i+j;
		gbc.weightx=.001;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.INSETS5505;
		folderWorkingSetPanel.add(_clearAllButton, gbc);
	
	}

	private JPanel createBottomPanel() {
		JPanel bottomPanel = new JPanel(new GridBagLayout());

		// Stored in a field so addListeners can attach the OK/Cancel listener after the panel is
		// built.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1.;
		gbc.weighty=0.;
		gbc.anchor=GridBagConstraints.NORTHEAST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		bottomPanel.add(_cmdPanel,gbc);
		return bottomPanel; 
	}

	public void fillForm() {
		// The combo model is rebuilt from the manager on each call. After the Ad Hoc string goes
		// in at index 0, the manager's sets occupy index 1 and up.
		List pwsList = _projectWorkingSetMgr.getProjectWorkingSets();
		RmaListModel model = new RmaListModel(true, pwsList);
		// index 0 stands for no active project working set
		model.add(0, "<Ad Hoc>");
		_projectWorkingSetsCombo.setModel(model);
		ProjectWorkingSet activePWS = _projectWorkingSetMgr.getActiveProjectWorkingSet();
		// With no active set, index 0 (Ad Hoc) is selected. Otherwise the active set itself is
		// selected, which relies on it being in the manager's list.
		if(activePWS == null)
			_projectWorkingSetsCombo.setSelectedIndex(0);
		else
			_projectWorkingSetsCombo.setSelectedItem(activePWS);
	}

	private void addListeners() {
		_clearAllButton.addActionListener(new ClearAllListener(this));
		_cmdPanel.addCmdPanelListener(new SelectWorkingSetsCmdListener(this));
		_newButton.addActionListener(new NewButtonListener(this));
		_deleteButton.addActionListener(new DeleteButtonListener(this));
		_setButton.addActionListener(new SetButtonListener(this));
		_projectWorkingSetsCombo.addItemListener(new WorkingSetSelectionListener(this));
	}

	protected void setWorkingSetsInProjectWorkingSetAction() {
		// Overwrites the selected project working set's list with the panels' current non-null
		// selections. With Ad Hoc selected there is nothing to store into, so Delete and Set are
		// disabled instead.
		Object selectedItem = _projectWorkingSetsCombo.getSelectedItem();
		if( selectedItem instanceof ProjectWorkingSet ) {
			ProjectWorkingSet pws = (ProjectWorkingSet)(selectedItem);
			List list = getSelectedWorkingSets();
			pws.setWorkingSets(list);
		} else {
			_deleteButton.setEnabled(false);
			_setButton.setEnabled(false);
		}
	}
	/**
	 * Pushes a project working set into the panels. Each working set goes to the first panel whose
	 * node name equals the name of the working set's parent. Working sets with no matching panel
	 * are skipped, and panels that get no set keep their current selection. A null set only
	 * disables Delete and Set.
	 */
	protected void fillForm(ProjectWorkingSet pws) {

		if( pws != null ) {
			_deleteButton.setEnabled(true);
			_setButton.setEnabled(true);
			List wsList = pws.getWorkingSets();
			for(int i=0; i < wsList.size(); ++i){
				WorkingSet ws = (WorkingSet)wsList.get(i);
				String parentName = ws.getParent().getName();
				for(int j=0; j < _panels.size(); ++j){
					WorkingSetPanel p = _panels.get(j);
					if( parentName.equals(p.getNodeName())){
						p.setSelectedWorkingSet(ws);
						break;
					}
				}
			}
		} else {
			_deleteButton.setEnabled(false);
			_setButton.setEnabled(false);
		}
	}

	protected ProjectWorkingSetManager getProjectWorkingSetManager(Project project) {
		// Uses the ProjectWorkingSet manager registered on the project when there is one, and
		// otherwise loads one from disk.
		ProjectWorkingSetManager pwsMgr = (ProjectWorkingSetManager)project.getManager("ProjectWorkingSet",
			ProjectWorkingSetManager.class);
		if( pwsMgr == null )
			pwsMgr = createDefaultManager();
		return pwsMgr;
	}

	private ProjectWorkingSetManager createDefaultManager() {
		// Loads from the workingSets folder under the browser's current project directory, with
		// the path ending in a separator. The load runs through ManagerLoadCommand, and this
		// returns whatever manager that command produced.
		Project currentProject = Browser.getBrowserFrame().getCurrentProject();
		String dir = currentProject.getProjectDirectory()+RmaFile.separator+"workingSets"+RmaFile.separator;
		RmaFile f = FileManagerImpl2.getFileManager().getFile(dir);
		ManagerLoadCommand cmd = new ManagerLoadCommand(currentProject, "ProjectWorkingSet", "ProjectWorkingSet", f);
		cmd.doCommand();
		return (ProjectWorkingSetManager)cmd.getManager();
	}

	protected void newProjectWorkingSetAction() {
		// The editor starts from the panels' current selections. Its result is read right after
		// setVisible, so this relies on the editor being closed by then. A cancelled or null
		// result leaves the combo untouched; a new set is appended but not selected.
		ProjectWorkingSetEditor editor = new ProjectWorkingSetEditor(Browser.getBrowserFrame(), true, _projectWorkingSetMgr);
		editor.fillForm(getSelectedWorkingSets());
		editor.setVisible(true);
		if( editor.isCanceled() )
			return;
		ProjectWorkingSet pws = editor.getProjectWorkingSet();
		if( pws == null )
			return;
		_projectWorkingSetsCombo.addItem(pws);
	}
	private List<WorkingSet> getSelectedWorkingSets() {
		// Collects one working set per panel in _panels order, skipping panels with nothing
		// selected, so the list may be empty.
		List<WorkingSet> list = new ArrayList<WorkingSet>();
		for(int i=0; i < _panels.size(); ++i){
			WorkingSetPanel p = _panels.get(i);
			WorkingSet ws = p.getSelectedWorkingSet();
			if( ws != null )
				list.add(ws);
		}
		return list;
	}
	protected void deleteProjectWorkingSet() {
		// Asks for confirmation, then removes the set from the manager before removing it from the
		// combo. A null selection or any answer other than Yes changes nothing.
		Object selectedItem = _projectWorkingSetsCombo.getSelectedItem();
		if( selectedItem == null )
			return;
		ProjectWorkingSet pws = (ProjectWorkingSet)selectedItem;
		int option = JOptionPane.showConfirmDialog(this, "Delete Project WorkingSet "+pws.getName()+"?", "Confirm Delete", JOptionPane.YES_NO_OPTION);
		if( option != JOptionPane.YES_OPTION )
			return;
		_projectWorkingSetMgr.deleteProjectWorkingSet(pws);
		_projectWorkingSetsCombo.removeItem(pws);
	}
	protected void editProjectWorkingSetAction() {
		// Unlike the new action, this opens the editor without the panels' selections. A returned
		// set is appended to the model and then selected, which fires the combo's item listener.
		ProjectWorkingSetEditor editor = new ProjectWorkingSetEditor(Browser.getBrowserFrame(), true, _projectWorkingSetMgr);
		editor.setVisible(true);
		if( editor.isCanceled() )
			return;
		ProjectWorkingSet pws = editor.getProjectWorkingSet();
		if( pws == null )
			return;
		RmaListModel model = (RmaListModel)_projectWorkingSetsCombo.getModel();
		model.addElement(pws);
		_projectWorkingSetsCombo.setSelectedItem(pws);
	}

	protected void resetAllPanelsAction() {
		// Clears every panel and returns the combo to Ad Hoc at index 0.
		for(int i = 0; i < _panels.size(); ++i){
			_panels.get(i).setSelectedWorkingSet(null);;
		}
		_projectWorkingSetsCombo.setSelectedIndex(0);
	}

	protected void saveForm() {
		// Every panel is saved first. Then the combo choice becomes the manager's active set, with
		// Ad Hoc stored as null.
		for(int i = 0; i < _panels.size(); ++i){
			WorkingSetPanel p = _panels.get(i);
			p.savePanel();
		}
		Object selectedItem = _projectWorkingSetsCombo.getSelectedItem();
		if( selectedItem instanceof ProjectWorkingSet)
			_projectWorkingSetMgr.setActiveProjectWorkingSet((ProjectWorkingSet)selectedItem);
		else
			_projectWorkingSetMgr.setActiveProjectWorkingSet(null);
	}
	
	private void initialize() {
	}

}
