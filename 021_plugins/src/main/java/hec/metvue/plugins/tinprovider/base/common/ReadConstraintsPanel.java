/*
 * Edits the ReadConstraints reached through the read settings: the spatial constraint's on flag,
 * its extents through a ReadConstraintsExtentsDialog, and the alternate time zone, chosen from a
 * fixed list of whole-hour GMT offsets or a TimeZonePickerDialog. Each handler writes into the
 * constraints and then calls changed. That call marks the settings stale, rebuilds every control
 * from the constraints through loadSettings and restarts the selector. The _loading flag keeps
 * handlers from writing while loadSettings sets the controls.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.ioconstraints.ReadConstraints;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits the read constraints held by the read settings: the spatial constraint (on/off, and its
 * extents in a ReadConstraintsExtentsDialog) and the time zone the data's times are read in when
 * it is not the data's own (a standard offset, or any zone from the picker). Every change is
 * written straight into the settings and restarts the selector's background run.
 */
public class ReadConstraintsPanel extends JPanel
{
	private final ITinSelector _selector;
	private final ITINProviderReadSettings _tinProviderReadSettings;
	private final IMapPanel _associatedMapPanel;

	final JCheckBox _enableExtentsCheckBox = new JCheckBox("Constrain the read area");
	final JButton _extentsButton = new JButton("Extents...");
	final JLabel _extentsLabel = new JLabel();
	final JCheckBox _alternateTimeZoneCheckBox = new JCheckBox("Read times in zone:");
	final JComboBox<String> _offsetComboBox = new JComboBox<>();
	final JButton _timeZoneButton = new JButton("...");
	final JButton _resetButton = new JButton("Reset");
	/**
	 * Set only for the span of loadSettings.
	 */
	private boolean _loading;

	/** Any argument may be null (a layout without settings): the controls are then disabled. */
	public ReadConstraintsPanel(ITinSelector selector, ITINProviderReadSettings readSettings, TimeZone displayTimeZone, IMapPanel mapPanel)
	{
		_selector = selector;
		_tinProviderReadSettings = readSettings;
		_associatedMapPanel = mapPanel;
		initComponents();
		loadSettings();
	}

	private void initComponents()
	{
		_enableExtentsCheckBox.addActionListener(new ConstraintsEnableExtentsAction(this));
		_extentsButton.addActionListener(new ConstraintsExtentsFilterAction(this));
		_alternateTimeZoneCheckBox.addActionListener(new ConstraintsTimeZoneAction(this));
		_offsetComboBox.addActionListener(new ConstraintsOffsetAction(this));
		_timeZoneButton.setToolTipText("Choose the time zone");
		_timeZoneButton.addActionListener(new ConstraintsTimeZoneSelectionAction(this));
		_resetButton.setToolTipText("Read the whole area in the data's own time zone");
		_resetButton.addActionListener(new ConstraintsResetAction(this));

		JPanel extentsRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		extentsRow.add(_enableExtentsCheckBox);
		extentsRow.add(_extentsButton);
		extentsRow.add(_extentsLabel);
		JPanel timeZoneRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeZoneRow.add(_alternateTimeZoneCheckBox);
		timeZoneRow.add(_offsetComboBox);
		timeZoneRow.add(_timeZoneButton);
		timeZoneRow.add(_resetButton);
		setLayout(new GridLayout(2, 1));
		setBorder(BorderFactory.createTitledBorder("Read Constraints"));
		add(extentsRow);
		add(timeZoneRow);
	}

	private ReadConstraints constraints()
	{
		// Null when there are no settings; every handler checks this before writing, which also
		// keeps changed and readTimeZone from meeting null settings.
		return _tinProviderReadSettings == null ? null : _tinProviderReadSettings.getReadConstraints();
	}

	/** Shows the settings' constraints; no handler writes while this runs. */
	private void loadSettings()
	{
		_loading = true;
		ReadConstraints constraints = constraints();
		boolean enabled = constraints != null;
		// Without constraints, all controls are disabled and keep their current state.
		for (java.awt.Component c : getComponentsToEnable())
			c.setEnabled(enabled);
		if (enabled)
		{
			ExtentsReadConstraint extents = constraints.getExtentReadConstraint();
			_enableExtentsCheckBox.setSelected(extents.isSubImageConstraintActive());
			// Extents can only be edited while the spatial constraint is on.
			_extentsButton.setEnabled(extents.isSubImageConstraintActive());
			_extentsLabel.setText(describe(extents));
			_alternateTimeZoneCheckBox.setSelected(constraints.isUseAlternateTimeZoneForRead());
			TimeZone zone = readTimeZone();
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
			// A zone outside the standard list, for example one chosen in the picker, is put first
			// so the combo box can show it as selected; a standard ID is never added twice.
			if (!standardOffsetIds().contains(zone.getID()))
				model.addElement(zone.getID());
			standardOffsetIds().forEach(model::addElement);
			model.setSelectedItem(zone.getID());
			_offsetComboBox.setModel(model);
			// The offset list and the picker are usable only while the alternate zone is on.
			_offsetComboBox.setEnabled(constraints.isUseAlternateTimeZoneForRead());
			_timeZoneButton.setEnabled(constraints.isUseAlternateTimeZoneForRead());
		}
		_loading = false;
	}

	private java.awt.Component[] getComponentsToEnable()
	{
		return new java.awt.Component[] { _enableExtentsCheckBox, _extentsButton, _alternateTimeZoneCheckBox, _offsetComboBox,
				_timeZoneButton, _resetButton };
	}

	/** The zone to read in: the constraints' own, else the selector's default, else GMT. */
	private TimeZone readTimeZone()
	{
		// Only called once constraints() is known to be non-null.
		TimeZone zone = constraints().getTzData();
		if (zone == null && _selector != null)
			zone = _selector.getDefaultTimeZone();
		// GMT is the last fallback, so the combo box always has a zone to select.
		return zone == null ? TimeZone.getTimeZone("GMT") : zone;
	}

	/** GMT-12:00 to GMT+14:00, whole hours. */
	static java.util.List<String> standardOffsetIds()
	{
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (int hours = -12; hours <= 14; hours++)
			ids.add(hours == 0 ? "GMT" : String.format("GMT%+03d:00", hours));
		return ids;
	}

	private static String describe(ExtentsReadConstraint extents)
	{
		// Empty while off; otherwise the rectangle as 'lon -100.000 to -90.000, lat 30.000 to
		// 40.000', '(no extents set)', or the shapefile count followed by the constraint type's
		// text.
		if (!extents.isSubImageConstraintActive())
			return "";
		if (extents.isCustomExtents())
		{
			return extents.getCustomRectConstraint() == null || !extents.getCustomRectConstraint().isDefined() ? "(no extents set)"
					: String.format("lon %.3f to %.3f, lat %.3f to %.3f", extents.getCustomRectConstraint().min().getLon(),
							extents.getCustomRectConstraint().max().getLon(), extents.getCustomRectConstraint().min().getLat(),
							extents.getCustomRectConstraint().max().getLat());
		}
		return extents.getShapefilesForMasking().size() + " shapefile(s), " + extents.getConstraintType();
	}

	private void changed()
	{
		// The constraints are written before this runs; loadSettings then shows the new state, and
		// the selector restarts last so it reads the changed settings.
		_tinProviderReadSettings.setStale(true);
		loadSettings();
		if (_selector != null)
			_selector.startBackgroundSelector();
	}

	void enableExtentsActionPerformed(ActionEvent e)
	{
		if (_loading || constraints() == null)
			return;
		constraints().getExtentReadConstraint().setSubImageConstraintActive(_enableExtentsCheckBox.isSelected());
		changed();
	}

	/** Opens the extents dialog; OK puts the edited constraint into the settings. */
	void extentsFilterActionPerformed(ActionEvent e)
	{
		if (constraints() == null)
			return;
		// The dialog edits its own copy; Cancel leaves the settings untouched and nothing
		// restarts.
		ReadConstraintsExtentsDialog dialog = new ReadConstraintsExtentsDialog(SwingUtilities.getWindowAncestor(this),
				constraints().getExtentReadConstraint(), _associatedMapPanel);
		dialog.setVisible(true);
		if (dialog.isAccepted())
		{
			// The edited object replaces the settings' extents constraint.
			constraints().setExtentsReadConstraint(dialog.getEditedConstraint());
			changed();
		}
	}

	void alternateTimeZoneActionPerformed(ActionEvent e)
	{
		if (_loading || constraints() == null)
			return;
		ReadConstraints constraints = constraints();
		constraints.setUseAlternateTimeZoneForRead(_alternateTimeZoneCheckBox.isSelected());
		// Turning the alternate zone on with none stored writes the zone the combo box shows, so
		// the stored zone matches the display.
		if (constraints.isUseAlternateTimeZoneForRead() && constraints.getTzData() == null)
			constraints.setTzData(readTimeZone());
		changed();
	}

	/** A zone chosen in the offset list becomes the read zone. */
	void offsetActionPerformed(ActionEvent e)
	{
		if (_loading || constraints() == null || _offsetComboBox.getSelectedItem() == null)
			return;
		TimeZone zone = TimeZone.getTimeZone((String) _offsetComboBox.getSelectedItem());
		// Reselecting an equal zone writes nothing and does not restart the selector.
		if (!zone.equals(constraints().getTzData()))
		{
			constraints().setTzData(zone);
			changed();
		}
	}

	void timeZoneSelectionActionPerformed(ActionEvent e)
	{
		if (constraints() == null)
			return;
		TimeZonePickerDialog dialog = new TimeZonePickerDialog(SwingUtilities.getWindowAncestor(this), true, readTimeZone(),
				TimeZoneSelectionType.all);
		dialog.setVisible(true);
		// Only an OK exit with a chosen zone writes anything; the picker opens on the current read
		// zone.
		if (dialog.getExitOption() == JOptionPane.OK_OPTION && dialog.getSelectedTimeZone() != null)
		{
			constraints().setTzData(dialog.getSelectedTimeZone());
			changed();
		}
	}

	/** No spatial constraint, and the data's own time zone. */
	void resetActionPerformed(ActionEvent e)
	{
		if (constraints() == null)
			return;
		// Only the flag is cleared; the stored zone stays, so ticking the box again returns to it.
		constraints().getExtentReadConstraint().setSubImageConstraintActive(false);
		constraints().setUseAlternateTimeZoneForRead(false);
		changed();
	}
}
