/*
 * Options page that lists the plug-ins known to PluginManager in a table with columns for the
 * plug-in, an Enabled tick, a Started flag and the jar file, and lets the user choose which
 * plug-ins are allowed. fillPanel builds the rows, savePanel writes each Enabled tick back through
 * PluginManager.setClassAllowed, and Start Plugin hands the selected ref to a PluginStartThread.
 * The button's state is checked again when the row selection changes and after each tick edit; F5
 * refills the table through RefreshAction.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.PluginManager;
import com.ixnebex.util.PluginRef;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class PluginPropertyPage extends PropertiesPage {
	
	private RmaJTable _pluginTable;
	private String _tabName;
	private JButton _startPluginBtn;
	private JCheckBox _enabledCheckBox;
	
	/**
	 * Constructor
	 * @param cmdManager
	 */
	public PluginPropertyPage(CommandManager cmdManager,String tabName) {
		super(new GridBagLayout());
		_tabName = tabName;
		layoutControls();
		addListeners();
	}

	/**
	 * Called by the constructor. Arranges the components on the panel
	 */
	private void layoutControls() 
	{
		JLabel label = BrowserI18n.getI18n("PluginPage.Label.Description")
				.createJLabel(new Object[] { Browser.getBrowser().getProjectsLabel() });
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		add(label, constraints);
		// A null or empty tab name falls back to the localized page name, which getTabName then
		// returns.
		if(_tabName == null || _tabName.isEmpty())
		{
			_tabName = BrowserI18n.getI18n("PluginPage.Name").getText();
		}		
		
		String[] columnNames = new String[] { 
				BrowserI18n.getI18n("PluginPage.Header.Plugin").getText(),
				BrowserI18n.getI18n("PluginPage.Header.Enabled").getText(),
				BrowserI18n.getI18n("PluginPage.Header.Started").getText(),
				BrowserI18n.getI18n("PluginPage.Header.JarFile").getText()};		
		// editingStopped is overridden so that finishing a tick edit checks again whether Start
		// Plugin may be pressed.
		_pluginTable = new RmaJTable(this,columnNames)
		{
			@Override
			public void editingStopped(ChangeEvent e) {
				super.editingStopped(e);
				setStartButtonEnabledState();				
			}
		};
		_pluginTable.setColumnWidths(new int[] { 140, 140, 80, 80 });
		// Only column 1 (Enabled) stays editable; the plug-in, Started and jar columns are display
		// only.
		_pluginTable.setColumnEnabled(false, 0);
		_pluginTable.setColumnEnabled(false, 2);
		_pluginTable.setColumnEnabled(false, 3);
		// The checkbox returned for column 1 is kept so addListeners can attach
		// PluginEnabledListener to it.
		_enabledCheckBox = _pluginTable.setCheckBoxCellEditor(1);
		_pluginTable.setCheckBoxCellEditor(2);
		_pluginTable.setRowHeight(_pluginTable.getRowHeight()+5);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.INSETS5505;
		add(_pluginTable.getScrollPane(), constraints);
		
		_startPluginBtn = new JButton("Start Plugin");
		_startPluginBtn.setEnabled(false);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		add(_startPluginBtn, constraints);
	}

	protected void addListeners()
	{
		_pluginTable.getSelectionModel().addListSelectionListener(new PluginSelectionListener(this));
		_startPluginBtn.addActionListener(new StartPluginListener(this));
		_enabledCheckBox.addActionListener(new PluginEnabledListener(this));

		RefreshAction refreshAction = new RefreshAction(this);
		getActionMap().put("refresh", refreshAction);

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F5 work while focus is on any child of the
		// page, such as the table.
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refresh");
	}
		
	protected void startPluginAction() 
	{
		int r = _pluginTable.getSelectedRow();
		boolean startable = false;
		if(r>-1)
		{
			Boolean enabled = (Boolean) _pluginTable.getValueAt(r, 1);
			Boolean started = (Boolean) _pluginTable.getValueAt(r, 2);			
			// Unboxing gives startable only when Enabled is ticked and Started is not: true and
			// false gives true, true and true gives false.
			startable = (enabled && !started);
		}
		PluginRef ref = (PluginRef) _pluginTable.getValueAt(r, 0);
		if(startable)
		{
			// The wait cursor is set before the start thread is launched, and the thread is named
			// after the plug-in.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			new PluginStartThread(this,"Starting Plugin " + ref.toString(), ref).start();
		}		
	}

	
	protected void setStartButtonEnabledState()
	{
		int r = _pluginTable.getSelectedRow();
		boolean enabled = false;
		// Start Plugin is enabled only while the current project reports isNoProject, and then
		// only for a selected row that is enabled and not yet started.
		if (Project.getCurrentProject().isNoProject() && r > -1) 
		{
			Boolean pluginEnabled = (Boolean) _pluginTable.getValueAt(r, 1);
			Boolean pluginStarted = (Boolean) _pluginTable.getValueAt(r, 2);
			enabled = (pluginEnabled && !pluginStarted);
		}
		_startPluginBtn.setEnabled(enabled);		
	}

	@Override
	public void fillPanel(Project project) 
	{
		fillPanel(project, false);
	}

	/**
	 * Lists the plug-ins, each ticked as saved or, with keepTicks (after Start Plugin), as the page shows it: the
	 * ticks the user set stay until OK or Cancel.
	 */
	void fillPanel(Project project, boolean keepTicks)
	{
		// Ticks are keyed by each row's column 0 value before deleteCells, so they are reapplied
		// to refs that match on the rebuilt list; with keepTicks false the map stays empty and
		// every row shows the saved allowed state.
		Map<Object, Object> ticks = new HashMap<Object, Object>();
		for (int ii = 0; keepTicks && ii < _pluginTable.getRowCount(); ++ii)
		{
			ticks.put(_pluginTable.getValueAt(ii, 0), _pluginTable.getValueAt(ii, 1));
		}
		_pluginTable.deleteCells();
		// Without a main class set, the table is left empty.
		if(!PluginManager.isMainClassSet())
		{
			return;
		}
		List refs = PluginManager.getPluginRefs();
		// Switched off while rows are appended and switched back on in finally, even if a ref
		// throws.
		setFowardModifiedEvents(false);
		try
		{
			for(int ii = 0; ii < refs.size(); ++ii){
				PluginRef ref = (PluginRef) refs.get(ii);
				Vector row = new Vector(3);
				row.add(ref);
				boolean allowed = ticks.containsKey(ref) ? Boolean.TRUE.equals(ticks.get(ref))
					: PluginManager.isAllowedClass(ref.getClassName());
				row.add(Boolean.valueOf(allowed));
				row.add(Boolean.valueOf(ref.hasStartedSucessfully()));
				row.add(ref.getJarFile());
				_pluginTable.appendRow(row);
				// Rows that are allowed but did not start successfully are drawn in red: allowed
				// true with started false turns the row red.
				if(!ref.hasStartedSucessfully() && allowed)
				{
					_pluginTable.setRowForeground(_pluginTable.getRowCount()-1, Color.RED);
				}
			}
		}
		finally
		{
			setFowardModifiedEvents(true);
		}
	}

	@Override
	public String getTabName()
	{
		return _tabName;
	}

	@Override
	public boolean savePanel(Project project)
	{
		// Each Enabled value goes through toString and parseBoolean, so Boolean.TRUE gives "true"
		// and then true, and any other value gives false; the page always reports success.
		int count = _pluginTable.getRowCount();
		for(int ii=0; ii<count; ++ii){
			Object value = _pluginTable.getValueAt(ii, 1).toString();  //1 is the 'enabled' column
			boolean enabled = Boolean.parseBoolean(value.toString());
			PluginRef ref = (PluginRef) _pluginTable.getValueAt(ii, 0);		
			PluginManager.setClassAllowed(ref.getClassName(), enabled);
		}
		return true;
	}
}
