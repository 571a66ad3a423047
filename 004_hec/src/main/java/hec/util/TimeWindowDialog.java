/*
 * Edits a start and an end date and time as four text fields, parses them into two HecTime values
 * and hands them out through getTimeWindow. The parsed times change only in readFields, which runs
 * on construction (from saved preferences), in setTimeWindow and on OK. Clear and Cancel touch
 * only the text, so a caller still gets the last accepted window. OK validates the fields, saves
 * their text to the preferences, hides the dialog and only then notifies observers, so an observer
 * that calls getTimeWindow sees the new window.
 */
package hec.util;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the time window (start and end date and time) in which records are read. OK tells the
 * observers "timesUpdated"; the window is kept in the preferences given.
 */
public class TimeWindowDialog extends JDialog {
	private final Notifier _observable = new Notifier();
	private final Preferences _preferences;
	private final JTextField _startDate = new JTextField(10), _startTime = new JTextField(5);
	private final JTextField _endDate = new JTextField(10), _endTime = new JTextField(5);
	private final JCheckBox _applyToSelection = new JCheckBox("Apply to data sets in selection list");
	/**
	 * The parsed window; both undefined means no window is set. Only readFields writes these.
	 */
	private final HecTime _start = new HecTime(), _end = new HecTime();
	private TimeZone _timeZone;

	/**
	 * @param showApply shows the check box that applies the window to the selection list
	 * @param showWaterYear kept for callers; water years are not offered
	 */
	public TimeWindowDialog(Window parent, String title, Preferences preferences, boolean showWaterYear, boolean showApply) {
		super(parent, title);
		_preferences = preferences;
		JPanel fields = new JPanel(new GridLayout(2, 3, 4, 4));
		fields.add(new JLabel("Start Date/Time:"));
		fields.add(_startDate);
		fields.add(_startTime);
		fields.add(new JLabel("End Date/Time:"));
		fields.add(_endDate);
		fields.add(_endTime);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK"), clear = new JButton("Clear"), cancel = new JButton("Cancel");
		ok.addActionListener(this::ok);
		clear.addActionListener(e -> { _startDate.setText(""); _startTime.setText(""); _endDate.setText(""); _endTime.setText(""); });
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(clear);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.NORTH);
		_applyToSelection.setVisible(showApply);
		getContentPane().add(_applyToSelection, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Restores the text saved by the last OK and parses it, so getTimeWindow returns that
		// window before the dialog is ever shown; with no preferences the fields start blank.
		if (_preferences != null) {
			_startDate.setText(_preferences.get("TimeWindowStartDate", ""));
			_startTime.setText(_preferences.get("TimeWindowStartTime", ""));
			_endDate.setText(_preferences.get("TimeWindowEndDate", ""));
			_endTime.setText(_preferences.get("TimeWindowEndTime", ""));
			readFields();
		}
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Clears both times, then parses. Both dates blank means no window and counts as valid.
	 * Otherwise both must parse, with HecTime.set returning 0; the && stops after a failed start,
	 * so _end stays undefined, and false is returned.
	 */
	private boolean readFields() {
		_start.setUndefined();
		_end.setUndefined();
		if (_startDate.getText().trim().isEmpty() && _endDate.getText().trim().isEmpty()) {
			return true;
		}
		return _start.set(_startDate.getText().trim(), _startTime.getText().trim()) == 0
				&& _end.set(_endDate.getText().trim(), _endTime.getText().trim()) == 0;
	}

	private void ok(ActionEvent e) {
		// readFields has already cleared the times, so until a valid OK the dialog reports no
		// window.
		if (!readFields()) {
			JOptionPane.showMessageDialog(this, "Invalid date or time", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The order is checked only when both ends are defined, which after readFields means both
		// parsed.
		if (_start.isDefined() && _end.isDefined() && _end.lessThan(_start)) {
			JOptionPane.showMessageDialog(this, "The end is before the start", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The trimmed text is saved, not the parsed time, so the constructor can parse it again
		// later.
		if (_preferences != null) {
			_preferences.put("TimeWindowStartDate", _startDate.getText().trim());
			_preferences.put("TimeWindowStartTime", _startTime.getText().trim());
			_preferences.put("TimeWindowEndDate", _endDate.getText().trim());
			_preferences.put("TimeWindowEndTime", _endTime.getText().trim());
		}
		setVisible(false);
		// Sent after saving and hiding, so observers that read getTimeWindow get the window just
		// accepted.
		_observable.notify(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timesUpdated"));
	}

	/**
	 * Copies the window into start and end (undefined when none is set) and, in applyToSelection,
	 * whether it is to be given to the records already selected. True when a window is set.
	 */
	public boolean getTimeWindow(HecTime start, HecTime end, booleanContainer applyToSelection) {
		start.set(_start);
		end.set(_end);
		if (applyToSelection != null) {
			applyToSelection.value = _applyToSelection.isSelected();
		}
		// True only when both ends parsed; applyToSelection is filled even when false is returned.
		return _start.isDefined() && _end.isDefined();
	}

	public void setTimeWindow(HecTime start, HecTime end, boolean isWaterYear) {
		// An undefined time gives blank fields, so two undefined times clear the window once
		// readFields runs.
		_startDate.setText(start.isDefined() ? start.date() : "");
		_startTime.setText(start.isDefined() ? start.time() : "");
		_endDate.setText(end.isDefined() ? end.date() : "");
		_endTime.setText(end.isDefined() ? end.time() : "");
		readFields();
	}

	/** "Time Window: start to end", or "No Time Window Set". */
	public String getTimeWindowMessage() {
		if (!_start.isDefined() || !_end.isDefined()) {
			return "No Time Window Set";
		}
		// The zone ID is appended only after setTimeZone has been called; the zone plays no part
		// in parsing.
		return "Time Window: " + _start.dateAndTime() + " to " + _end.dateAndTime()
				+ (_timeZone == null ? "" : " " + _timeZone.getID());
	}

	public boolean isWaterYear() {
		return false;
	}

	public String getWaterYearStartDate() {
		return "";
	}

	public void setTimeZone(TimeZone timeZone) {
		_timeZone = timeZone;
	}

	public void addObserver(Observer observer) {
		_observable.addObserver(observer);
	}

	public void deleteObserver(Observer observer) {
		_observable.deleteObserver(observer);
	}

	/** The Observable that tells of a new window. */
	private static class Notifier extends Observable {
		/**
		 * setChanged must come first, because Observable.notifyObservers does nothing while the
		 * object is not marked as changed.
		 */
		void notify(Object arg) {
			setChanged();
			notifyObservers(arg);
		}
	}
}
