/*
 * Properties page for the DSS library's message level. fillPanel loads the stored level from the
 * Debug preferences node (default 3) into an integer field and shows the library version.
 * savePanel writes a valid level back to preferences and applies it to the library at once. The
 * static setDssDebug applies the stored level without needing the page.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.util.RMAConst;

public class DebugPanel extends PropertiesPage {

	private RmaJIntegerField	_dssDebugFld;
	private String				_tabName;
	private JLabel				_dssInfoLabel;

	public DebugPanel(CommandManager cmdMgr) {
		super(new GridBagLayout());
		setCommandManager(cmdMgr);
		buildControls();
		addListeners();
	}
	
	protected void buildControls(){
		// Stored for getTabName, so buildControls must run before that is called.
		_tabName = BrowserI18n.getI18n("DebugPanel.Title").getText();

		JLabel statusLabel 	= BrowserI18n.getI18n("DebugPanel.Label.Dss").createJLabel();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		add(statusLabel,constraints);

		_dssDebugFld = new RmaJIntegerField();
		statusLabel.setLabelFor(_dssDebugFld);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.01;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		add(_dssDebugFld, constraints);
		
		_dssInfoLabel = new JLabel();
		// Row 2 spans all columns, placing the version label below the label and the field.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.01;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		add(_dssInfoLabel,constraints);

	}
	
	private static final Logger LOGGER = Logger.getLogger(DebugPanel.class .getName());
	
	private void addListeners(){
		LOGGER.log(Level.FINE, "addListeners TODO implement me");
	}
	
	@Override
	public void fillPanel(Project project) {
		// Same default as in setDssDebug, used when no value has been stored.
		int dssDebug = 3;
		Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode("Debug");
		dssDebug = prefs.getInt("DssDebug",3);
		_dssDebugFld.setValue(dssDebug);
		
		int[] heclibVersion = new int[1];
		int[] hecLibMinorVersion = new int[1];
		int[] hecLibSubVersion = new int[1];
		heclibVersion[0] = Heclib.getLibraryVersion();
		hecLibMinorVersion[0] = Heclib.getLibraryMinorVersion();
		hecLibSubVersion[0] = Heclib.getLibrarySubVersion();
		stringContainer query = new stringContainer();
		int[] status = new int[1];
		hec.heclib.util.Heclib.zquery("VERS", query, status);
		// Builds HTML so the label can show bold captions; the text from the VERS query follows
		// the numeric version.
		String verStr = "<html><b>HecLib Version:</b> "
				+ heclibVersion[0]
				+ "."
				+ hecLibMinorVersion[0]
				+ "."
				+ hecLibSubVersion[0]
				+ ",  "
				+ query.string;
		// The date is queried only when the first query reports status 7, and it is appended only
		// if its trimmed text is longer than five characters.
		if (status[0] == 7){
			hec.heclib.util.Heclib.zquery("date", query, status);
			if (query.string.trim().length() > 5){
				verStr = verStr.concat("<b>  Library Date:</b> "
						+ query.string.trim());
			}
		}
		_dssInfoLabel.setText(verStr);
	}
	
	@Override
	public boolean savePanel(Project project) {
		Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode("Debug");
		// Values that fail RMAConst.isValidValue are neither stored nor applied, but the page
		// still reports success.
		int debugLevel = _dssDebugFld.getValueUndefined();
		if (RMAConst.isValidValue(debugLevel)) {
			prefs.putInt("DssDebug", debugLevel);
			hec.heclib.util.Heclib.zset("MLEVEL", "", debugLevel);
		}
		return true;
	}






	/**
	 * Reads the same preference and default as fillPanel and pushes the level to the library
	 * through the MLEVEL setting.
	 */
	public static void setDssDebug() {
		Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode("Debug");
		int dssDebug = prefs.getInt("DssDebug",3);
		hec.heclib.util.Heclib.zset("MLEVEL", "", dssDebug);
	}

	public String getTabName() {
		return _tabName;
	}

}
