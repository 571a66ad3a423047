/*
 * Worker code sets totalNumber and calls setTask, updateProgress and done, while every change to
 * the bar and button is posted to the Swing event thread. The counts are snapshotted before
 * posting, so the event thread draws the values as they were at the moment of the call. Cancel
 * sets the ListSelection's shared _operationCanceled flag, which the workers poll, and tells both
 * data managers to stop. After done, the same button closes the window.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The progress of a record or file operation of the browser: the step (task) under way, a bar of
 * the records done out of totalNumber, and Cancel, which marks the operation canceled in the
 * window and asks its data manager to stop.
 */
public class DssVueProgressBar extends JDialog {
	/** The record being processed, in element 0; the workers set it. */
	public int[] currentRec = new int[1];
	/** The number of records (or steps) of the operation. */
	public int totalNumber;
	protected final ListSelection _listSelection;
	protected final int _operation;
	protected final int _numberTasks;
	protected final JProgressBar _bar = new JProgressBar();
	protected final JLabel _message = new JLabel(" ");
	protected final JButton _cancel = new JButton("Cancel");

	/**
	 * @param operation the window's code of the operation (2 copy, 3 squeeze, ...)
	 * @param numberTasks the number of steps shown as "step i of n"
	 * @param cancelable shows the Cancel button
	 */
	public DssVueProgressBar(ListSelection listSelection, int operation, int numberTasks, String title, String message, boolean cancelable) {
		super(listSelection, title);
		_listSelection = listSelection;
		_operation = operation;
		_numberTasks = numberTasks;
		// Cleared on creation so that a cancel left over from an earlier operation does not stop
		// this one.
		_listSelection._operationCanceled = false;
		_message.setText(message);
		_bar.setStringPainted(true);
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(_message, BorderLayout.NORTH);
		panel.add(_bar, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		_cancel.setVisible(cancelable);
		_cancel.addActionListener(this::cancelPressed);
		buttons.add(_cancel);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setSize(420, 140);
		setLocationRelativeTo(listSelection);
	}

	private void cancelPressed(ActionEvent e) {
		// Once done has renamed the button, pressing it only hides the window.
		if (_cancel.getText().equals("Close")) {
			setVisible(false);
		} else {
			canceled();
		}
	}

	/** Starts step task of the operation at the count given, with its message. */
	public void setTask(int task, int start, String message) {
		// The count is set at once on the calling thread; only the message and bar update wait for
		// the event thread.
		currentRec[0] = start;
		SwingUtilities.invokeLater(() -> {
			_message.setText(message);
			displayProgress();
		});
	}

	/** Shows the progress after one more record. */
	public void updateProgress() {
		currentRec[0]++;
		displayProgress();
	}

	/** Shows currentRec of totalNumber on the bar. */
	public void displayProgress() {
		// For example, a totalNumber of 0 gives a maximum of 1, and a count of 7 against a total
		// of 5 shows 5, so the value never exceeds the maximum.
		int total = Math.max(totalNumber, 1);
		int value = Math.min(currentRec[0], total);
		SwingUtilities.invokeLater(() -> {
			_bar.setMaximum(total);
			_bar.setValue(value);
		});
	}

	/** The operation ended: 0 completed (the bar full), otherwise failed; Cancel becomes Close. */
	public void done(int status) {
		SwingUtilities.invokeLater(() -> {
			if (status == 0) {
				// A completed operation fills the bar even if fewer records were counted.
				_bar.setValue(_bar.getMaximum());
				_message.setText("Completed");
			} else {
				_message.setText("Failed");
			}
			_cancel.setText("Close");
			// The button is shown even when the dialog was built without Cancel, so every finished
			// operation can be closed.
			_cancel.setVisible(true);
		});
	}

	/** Marks the operation canceled and asks the data managers to stop. */
	public void canceled() {
		// The flag is set first, so workers polling it stop at their next check whether or not a
		// data manager is open.
		_listSelection._operationCanceled = true;
		if (_listSelection._dataManager != null) {
			_listSelection._dataManager.cancelProcess();
		}
		if (_listSelection._secondDataManager != null) {
			_listSelection._secondDataManager.cancelProcess();
		}
		// This label is set directly rather than posted, unlike the other updates.
		_message.setText("Canceling...");
	}
}
