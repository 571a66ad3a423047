/*
 * Shows the read settings' selection type as two radio buttons and their aggregation type as two
 * check boxes, and writes each user change back into those settings. The constructor builds the
 * controls, hangs a forwarder object on each, and calls loadSettings once at the end to show the
 * current values. The forwarders reach the four numbered handlers. The first two handlers go
 * through setSelectionType and the last two through combinationChanged, and both of those end in
 * changed(). The settings object is the only state shared with the rest of the program.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TINSELECTIONTYPE;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses how the read settings select TINs (a static list, or found again on each read) and how
 * the TINs read together are combined (in time, in space, both or not at all). Every change is
 * written straight into the settings and restarts the selector's background run.
 */
public class TinCombinationAndSelectionPanel extends JPanel
{
	/**
	 * When null, loadSettings disables every control and both write paths return before touching
	 * anything.
	 */
	private final ITINProviderReadSettings _tinProviderReadSettings;
	/**
	 * May be null; changed() then only skips the restart, while the settings are still written.
	 */
	private final ITinSelector _selector;

	final JRadioButton _staticRadioButton = new JRadioButton("Static");
	final JRadioButton _dynamicRadioButton = new JRadioButton("Dynamic");
	final JCheckBox _temporalCheckBox = new JCheckBox("Temporal");
	final JCheckBox _spatialCheckBox = new JCheckBox("Spatial");

	/** Null settings (a layout without settings) leave the controls disabled. */
	public TinCombinationAndSelectionPanel(ITINProviderReadSettings readSettings, ITinSelector selector)
	{
		_tinProviderReadSettings = readSettings;
		_selector = selector;
		_staticRadioButton.setToolTipText("Read the TINs selected now");
		_staticRadioButton.addActionListener(new FirstSelectionPanelActionForwarder(this));
		_dynamicRadioButton.setToolTipText("Find the TINs again by the search and time filters on each read");
		_dynamicRadioButton.addActionListener(new SecondSelectionPanelActionForwarder(this));
		_temporalCheckBox.setToolTipText("Add the TINs read together in time");
		_temporalCheckBox.addActionListener(new ThirdSelectionPanelActionForwarder(this));
		_spatialCheckBox.setToolTipText("Merge the TINs of the same time in space");
		_spatialCheckBox.addActionListener(new FourthSelectionPanelActionForwarder(this));
		// Grouping makes the two radio buttons exclusive, so exactly one selection type is ever
		// shown as chosen.
		ButtonGroup selectionGroup = new ButtonGroup();
		selectionGroup.add(_staticRadioButton);
		selectionGroup.add(_dynamicRadioButton);

		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		add(new JLabel("Selection:"));
		add(_staticRadioButton);
		add(_dynamicRadioButton);
		add(new JLabel("  Combine:"));
		add(_temporalCheckBox);
		add(_spatialCheckBox);
		// Runs after the controls exist. setSelected does not fire action events, so loading the
		// values neither writes them back nor restarts the selector.
		loadSettings();
	}

	private void loadSettings()
	{
		boolean enabled = _tinProviderReadSettings != null;
		for (java.awt.Component c : new java.awt.Component[] { _staticRadioButton, _dynamicRadioButton, _temporalCheckBox, _spatialCheckBox })
			c.setEnabled(enabled);
		if (!enabled)
			return;
		// Any type other than DYNAMIC, null included, shows as Static.
		boolean dynamic = TINSELECTIONTYPE.DYNAMIC.equals(_tinProviderReadSettings.getSelectionType());
		_staticRadioButton.setSelected(!dynamic);
		_dynamicRadioButton.setSelected(dynamic);
		AggregationType type = _tinProviderReadSettings.getAggregationType();
		// Both checks both boxes; None or a null type leaves both unchecked.
		_temporalCheckBox.setSelected(type == AggregationType.Temporal || type == AggregationType.Both);
		_spatialCheckBox.setSelected(type == AggregationType.Spatial || type == AggregationType.Both);
	}

	private void changed()
	{
		if (_selector != null)
			_selector.startBackgroundSelector();
	}

	private void setSelectionType(TINSELECTIONTYPE type)
	{
		// Clicking the radio button that is already chosen changes nothing, so no restart happens;
		// the callers always pass a non-null constant.
		if (_tinProviderReadSettings != null && !type.equals(_tinProviderReadSettings.getSelectionType()))
		{
			_tinProviderReadSettings.setSelectionType(type);
			changed();
		}
	}

	/** The aggregation type of the two check boxes. */
	private void combinationChanged()
	{
		if (_tinProviderReadSettings == null)
			return;
		boolean temporal = _temporalCheckBox.isSelected();
		boolean spatial = _spatialCheckBox.isSelected();
		// Two booleans map to four types: temporal only gives Temporal, both give Both, neither
		// gives None. This path writes and restarts even when the type is unchanged.
		_tinProviderReadSettings.setAggregationType(temporal && spatial ? AggregationType.Both
				: temporal ? AggregationType.Temporal : spatial ? AggregationType.Spatial : AggregationType.None);
		changed();
	}

	void firstSelectionActionPerformed(ActionEvent e)
	{
		setSelectionType(TINSELECTIONTYPE.STATIC);
	}

	void secondSelectionActionPerformed(ActionEvent e)
	{
		setSelectionType(TINSELECTIONTYPE.DYNAMIC);
	}

	void thirdSelectionActionPerformed(ActionEvent e)
	{
		combinationChanged();
	}

	void fourthSelectionActionPerformed(ActionEvent e)
	{
		combinationChanged();
	}
}
