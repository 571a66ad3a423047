/*
 * Two-part input for a time offset or shift: a count field and a unit combo, with the unit
 * starting unselected. hasValidData judges the pair, and getIntervalString gives the pair joined,
 * or "" when either part is missing. Action, key and enabled calls are passed on to the child
 * components, so callers can treat the panel as one control.
 */
package hec.dssgui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;

/**
 * A time offset or shift: a count and a unit ("2" and "Hour" give "2Hour"); with the unit optional
 * (an offset may be left empty) unless built for a required interval.
 */
public class TimeOffsetPanel extends JPanel {
	static final String[] UNITS = {"Minute", "Hour", "Day", "Week", "Month", "Year"};
	protected final RmaJIntegerField _countField = new RmaJIntegerField();
	protected final RmaJComboBox _offsetCombo = new RmaJComboBox(UNITS);
	/**
	 * When true an empty count is accepted; when false it is rejected.
	 */
	protected final boolean _optional;
	/**
	 * The lower bound checked by hasValidData.
	 */
	protected int _minimumValue = 0;

	/** An optional offset. */
	public TimeOffsetPanel() {
		this(true);
	}

	/** An offset, optional or required. */
	public TimeOffsetPanel(boolean optional) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		_optional = optional;
		_countField.setColumns(5);
		// No unit is selected at first, so a count alone is not yet valid.
		_offsetCombo.setSelectedIndex(-1);
		add(_countField);
		add(_offsetCombo);
	}

	/** True when the offset is empty (and optional) or its count and unit are given. */
	public boolean hasValidData() {
		boolean empty = _countField.getText().trim().isEmpty();
		if (empty) {
			// An empty count is valid only for an optional panel, whatever the unit shows.
			return _optional;
		}
		try {
			// "2" with no unit fails; "-1" fails while the minimum is 0; "abc" fails through the
			// parse exception.
			return isOffsetSelected() && Integer.parseInt(_countField.getText().trim()) >= _minimumValue;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/** The smallest count allowed (0 unless set: a shift may be negative). */
	public void setMinimumValue(int minimum) {
		_minimumValue = minimum;
	}

	public boolean isOffsetSelected() {
		return _offsetCombo.getSelectedIndex() >= 0;
	}

	/** The offset as "countUnit" ("2Hour"), "" when empty. */
	public String getIntervalString() {
		String count = _countField.getText().trim();
		if (count.isEmpty() || !isOffsetSelected()) {
			return "";
		}
		// The count text is used as typed (trimmed), so "2" and Hour give "2Hour".
		return count + _offsetCombo.getSelectedItem();
	}

	public void addActionListener(ActionListener l) {
		// Both children get the listener, so a change of either the unit or the count reaches it.
		_offsetCombo.addActionListener(l);
		_countField.addActionListener(l);
	}

	@Override
	public void addKeyListener(KeyListener l) {
		// Only the count field gets key listeners; the panel itself and the combo do not.
		_countField.addKeyListener(l);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The children are enabled and disabled along with the panel, which a plain JPanel does
		// not do for its children.
		_countField.setEnabled(enabled);
		_offsetCombo.setEnabled(enabled);
	}
}
