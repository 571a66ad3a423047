/*
 * Recomputes the image time window of the pattern specification panel after any document change.
 * Each of the three callbacks calls the same helper, which takes the start and end dates from the
 * panel's fields.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class HyetographTimeWindowDocumentListener implements DocumentListener {

	final HyetographSurfaceOptionsPanel panel;

	HyetographTimeWindowDocumentListener(HyetographSurfaceOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		updateImageTimeWindow();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		updateImageTimeWindow();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		updateImageTimeWindow();
	}

	private void updateImageTimeWindow() {
		long i = ((Long) panel.jSpinnerDurationCount.getValue())
				.longValue();
		IDateTimeHelper$DURATIONCHOICES durationChoice =
				(IDateTimeHelper$DURATIONCHOICES) panel.jComboBoxDurationUnits
						.getSelectedItem();
		// The window length in milliseconds is the count times the unit's milliseconds; for
		// example, 6 of a unit worth 3,600,000 gives 21,600,000.
		long l = i * durationChoice.getMilliseconds();
		panel.patternSpecificationPanel.setImageTimeWindow(panel.militaryDateTimeFieldStart.getDate(),
				panel.militaryDateTimeFieldEnd.getDate(), l);
	}
}
