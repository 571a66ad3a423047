/*
 * Shows application-wide startup, exit, auto-save, tooltip and window settings as check boxes and
 * integer fields, and copies them between those controls and one Preferences node. The constructor
 * lays out the controls in a grid and wires the "..." button that opens the recent-project menu
 * editor. fillPanel reads each key, with a default, into its control. savePanel writes every
 * control back under the same keys and then pushes the auto-save interval, recent-project menu
 * count, tooltip switch and cascade setting into the running application. Both directions go
 * through getPreferencesNode, so the key constants are the contract with any code that reads the
 * node.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ProjectAutoSaver;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.editors.EditReloadProjectMenuDlg;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * The "General Options" tab on the Options dialog box.
 */
public class GeneralOptionsPanel extends PropertiesPage {
	//  ******************************************
	//          S T A T I C S
	//  ******************************************
	public static final String GENERAL_OPTIONS_NODE_NAME = "GeneralOptions";
	/**
	 * Keys stored under the GeneralOptions node; apart from the reload-menu count, each key's
	 * fallback value is written only at its getBoolean or getInt call in fillPanel.
	 */
	public static final String LOAD_LAST_PROJECT_PROP = "LoadLastProjectOnStartup";
	public static final String ASK_TO_EXIT_APP_PROP = "AskToExitApp";
	public static final String AUTO_SAVE_INTERVAL_PROP = "AutoSaveInterval";
	public static final String SHOW_STARTUP_SCREEN_PROP = "ShowStartupScreen";
	public static final String ASK_TO_SAVE_PROJECT_PROP = "AskToSaveProject";
	public static final String RESTORE_LAYOUT_PROP = "RestoreLayout";
	public static final String SYNC_PROJECT_TREE_PROP = "SyncProjectTree";
	public static final String SHOW_TOOLTIPS_PROP = "ShowToolTips";
	public static final String CASCADE_INTERNAL_WINDOWS = "CascadeInternalWindows";
	
	/**
	 * preference that keeps track of max number of repoens menus on 
	 * main menu.
	 */
	public static final String RELOAD_PROJECT_MENUS_CNT = "ReloadProjectMenusCnt";
	/**
	 * Used as the fallback when the key is absent on load, and again in savePanel when the field
	 * yields no value.
	 */
	public static final int RELOAD_PROJECT_MENUS_CNT_DEFAULT = 5;
	//  ******************************************
	//          M E M B E R   V A R I A B L E S
	//  ******************************************
	private JCheckBox 		_loadLastProjectCheck;
	private JCheckBox 		_showStartupScreenCheck;
	private JCheckBox 		_askToSaveProjectCheck;
	/**
	 * Interval read as 0 when the key is unset; on save it is both stored and handed to
	 * ProjectAutoSaver.
	 */
	private RmaJIntegerField _autoSaveIntervalFld;
	private JCheckBox 		_restoreLayoutCheck;
	private JCheckBox 		_syncProjectTreeCheck;
	private JCheckBox 		_showToolTipsCheck;
	private JCheckBox 		_cascadeInternalWindowsCheck;
	private RmaJIntegerField _reloadPrjMenuCntFld;
	private JButton 		_editReloadPrjBtn;
	private JCheckBox 		_showExitConfirmCheck;
	

	
	
	
	//  ******************************************
	//          C O N S T R U C T O R S
	//  ******************************************
	/**
	 * Constructs an object.
	 */
	public GeneralOptionsPanel( CommandManager commandManager) {
		// A GridBagLayout is required because buildControls places every control with
		// GridBagConstraints.
		super( new GridBagLayout());
		
		setCommandManager( commandManager);
		
		// buildControls must run first, since addListeners uses _editReloadPrjBtn, which is
		// created only at the end of buildControls.
		buildControls();
		addListeners();
	}
	
	// **************************************************
	//                 M E T H O D S
	// **************************************************
	/**
	 * Builds the user interface.
	 */
	protected void buildControls() {
		// The project label is substituted into several I18n texts; args is later replaced with
		// the plural label for the reload-count row.
		Object[] args = { Browser.getBrowser().getProjectLabel() };
		
		// Load last RMA project at startup
		_loadLastProjectCheck = BrowserI18n.getI18n( "GeneralOptionsPage.LoadLastProject").createJCheckBox( args);
		
		// One constraints object is reused for the whole page: each block bumps gridy so rows
		// stack in add order, and any setting a block does not reset carries over from the block
		// before.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _loadLastProjectCheck, c);
		
		// Show confirmation dialog when closing
		_showExitConfirmCheck = BrowserI18n.getI18n( "GeneralOptionsPage.ShowExitConfirm").createJCheckBox( args);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _showExitConfirmCheck, c);
		
				
		// Show startup screen
		_showStartupScreenCheck = BrowserI18n.getI18n( "GeneralOptionsPage.ShowStartupScreenLabel").createJCheckBox();

		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _showStartupScreenCheck, c);
		
		// Ask to save project on exit
		_askToSaveProjectCheck = BrowserI18n.getI18n( "GeneralOptionsPage.AskToSaveProject").createJCheckBox( args);
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _askToSaveProjectCheck, c);
		
		// restore the desktop layout
		_restoreLayoutCheck = BrowserI18n.getI18n( "GeneralOptionsPage.RestoreLayout").createJCheckBox();
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _restoreLayoutCheck, c);		
		
		// Sync the project tree
		_syncProjectTreeCheck = BrowserI18n.getI18n( "GeneralOptionsPage.SyncProjecTree").createJCheckBox( args);
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _syncProjectTreeCheck, c);
		
		// Auto save interval
		JLabel label = BrowserI18n.getI18n( "GeneralOptionsPage.AutoSaveLabel").createJLabel( args);

		// The label shares its row with the field: gridx is still 0 from the previous block,
		// gridwidth drops to 1 and fill NONE keeps the label at its preferred width.
		c.gridy++;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		add( label, c);
		
		_autoSaveIntervalFld = new RmaJIntegerField( 0, 5);
		label.setLabelFor( _autoSaveIntervalFld);
		c.gridx++;
		c.weighty = 0.0;
		// The field sits in column 1 with weightx 1.0, so it takes the extra horizontal space
		// beside its label.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add( _autoSaveIntervalFld, c);
		
		// show tool tips
		_showToolTipsCheck = BrowserI18n.getI18n( "GeneralOptionsPage.ShowToolTips").createJCheckBox();
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _showToolTipsCheck, c);		
		
		// cascade internal windows
		_cascadeInternalWindowsCheck = BrowserI18n.getI18n( "GeneralOptionsPage.CascadeInternalWindows").createJCheckBox();
		
		// weighty is not set here; it is still 0.0 from the tooltip block.
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _cascadeInternalWindowsCheck, c);			
		
		
		// reload prj menu count
		args = new Object[]{Browser.getBrowser().getProjectsLabel()}; 
		label = BrowserI18n.getI18n( "GeneralOptionsPage.ReloadPrjMenuCnt").createJLabel( args);

		// gridx is still 0 from the cascade block, so this label starts the row in column 0.
		c.gridy++;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		add( label, c);
		
		_reloadPrjMenuCntFld = new RmaJIntegerField( 0, 5);
		// The count must be at least 1 and may not be left blank, so a menu size of zero cannot be
		// entered.
		_reloadPrjMenuCntFld.setMinValue( 1);
		_reloadPrjMenuCntFld.setEmptyOk(false);
		
		label.setLabelFor( _reloadPrjMenuCntFld);
		c.gridx++;
		c.weighty = 0.0;
		// The tiny weight gives this last row all the spare vertical space, so with NORTHWEST
		// anchors the rows stay packed at the top instead of being centred.
		c.weighty = 0.0001;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add( _reloadPrjMenuCntFld, c);
		// button that opens the edit dialog for the reload project menus
		_editReloadPrjBtn = new JButton( "...");
		// The button takes column 2, which exists only on this row because the other rows span two
		// columns; fill NONE keeps it at its preferred size.
		c.gridx++;
		c.weighty = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		add( _editReloadPrjBtn, c);		
	}

	// **************************************************
	//                 E V E N T S
	// **************************************************
	/**
	 * Add listeners.
	 */
	protected void addListeners() {
		_editReloadPrjBtn.addActionListener( e -> showEditReloadProjectMenuDlg());		
	}
	
	/**
	 * Displays the "Edit ref recent Projects" dialog box.
	 * Called on button press of _editReloadPrjBtn.
	 */
	private void showEditReloadProjectMenuDlg() {
		// Finds the window that contains this panel so the dialog gets that window as its owner.
		Window win = SwingUtilities.windowForComponent( this);
		new EditReloadProjectMenuDlg( win).setVisible( true);
	}
	
	// *********************************************** 
	//  S T A T I C   M E T H O D S 
	// *********************************************** 
	
	/**
	 * Returns the preferences node where the preferences for
	 * this page are stored. 
	 */
	static public Preferences	getPreferencesNode() {
		// fillPanel and savePanel both use this node under the browser frame's preferences, so
		// loading and saving always address the same store.
		return Browser.getBrowserFrame().getPreferences().getNode( GENERAL_OPTIONS_NODE_NAME);
	}
	
	// *********************************************** 
	//  I M P L   OF   P A G E   C L A S S 
	// *********************************************** 
	
	/**
	 * Loads the page's controls from the preferences.
	 */
	@Override
	public void fillPanel( Project project) {		
		// The project argument is ignored; every value comes from the global node. On a first run
		// with no keys, exit confirmation, ask-to-save, restore layout, tooltips and cascade start
		// checked, the other boxes start unchecked, the interval is 0 and the count is 5.
		Preferences prefs = getPreferencesNode();
		
		boolean b = prefs.getBoolean( LOAD_LAST_PROJECT_PROP, false);
		_loadLastProjectCheck.setSelected( b);
		
		b = prefs.getBoolean( ASK_TO_EXIT_APP_PROP, true);
		_showExitConfirmCheck.setSelected( b);

		b = prefs.getBoolean( SHOW_STARTUP_SCREEN_PROP, false);
		_showStartupScreenCheck.setSelected( b);
		
		b = prefs.getBoolean( ASK_TO_SAVE_PROJECT_PROP, true);
		_askToSaveProjectCheck.setSelected( b);
		
		b = prefs.getBoolean( RESTORE_LAYOUT_PROP, true);
		_restoreLayoutCheck.setSelected( b);

		int n = prefs.getInt( AUTO_SAVE_INTERVAL_PROP, 0);
		_autoSaveIntervalFld.setValue( n);
		
		b = prefs.getBoolean( SYNC_PROJECT_TREE_PROP, false);
		_syncProjectTreeCheck.setSelected( b);
		
		b = prefs.getBoolean( SHOW_TOOLTIPS_PROP, true);
		_showToolTipsCheck.setSelected( b);
		
		b = prefs.getBoolean( CASCADE_INTERNAL_WINDOWS, true);
		_cascadeInternalWindowsCheck.setSelected( b);

		n = prefs.getInt(RELOAD_PROJECT_MENUS_CNT, RELOAD_PROJECT_MENUS_CNT_DEFAULT);
		_reloadPrjMenuCntFld.setValue( n);
	}

	/**
	 * Saves the page's controls to the preferences.
	 */
	@Override
	public boolean savePanel(Project project) {		
		// All keys are written before any runtime setting is changed.
		Preferences prefs = getPreferencesNode();
		prefs.putBoolean(LOAD_LAST_PROJECT_PROP, _loadLastProjectCheck.isSelected());
		prefs.putBoolean(ASK_TO_EXIT_APP_PROP, _showExitConfirmCheck.isSelected());
		prefs.putBoolean(SHOW_STARTUP_SCREEN_PROP, _showStartupScreenCheck.isSelected());
		prefs.putBoolean(ASK_TO_SAVE_PROJECT_PROP, _askToSaveProjectCheck.isSelected());
		prefs.putBoolean(RESTORE_LAYOUT_PROP, _restoreLayoutCheck.isSelected());
		prefs.putBoolean(SYNC_PROJECT_TREE_PROP, _syncProjectTreeCheck.isSelected());
		prefs.putBoolean(SHOW_TOOLTIPS_PROP, _showToolTipsCheck.isSelected());
		prefs.putBoolean(CASCADE_INTERNAL_WINDOWS, _cascadeInternalWindowsCheck.isSelected());
		
		// Passes 0 as the fallback for an undefined field, matching the default in fillPanel.
		int n = _autoSaveIntervalFld.getValueUndefined(0);
		prefs.putInt(AUTO_SAVE_INTERVAL_PROP, n);
		
		int cnt = _reloadPrjMenuCntFld.getValueUndefined(RELOAD_PROJECT_MENUS_CNT_DEFAULT);
		prefs.putInt(RELOAD_PROJECT_MENUS_CNT, cnt);
		// Applies the new count to the browser frame right away, alongside storing it.
		Browser.getBrowserFrame().setMaxRepopenProjectCnt(cnt);
		
		// Reuses the interval n read above, so the stored value and the running auto-saver agree.
		ProjectAutoSaver.getInstance().setSaveInterval( n);
		
		// ToolTipManager's shared instance is process-wide, so this switches tooltips for the
		// whole application.
		ToolTipManager.sharedInstance().setEnabled( _showToolTipsCheck.isSelected());
		
		Browser.getBrowserFrame().getDesktop().setCascadeFrameOnAdd( _cascadeInternalWindowsCheck.isSelected());
		
		// Nothing on this page is rejected, so saving always reports success.
		return true;
	}

	/**
	 * Returns the name of the page.
	 */
	@Override
	public String getTabName() {
		return BrowserI18n.getI18n( "GeneralOptionsPage.Pagename").getText();
	}
}
