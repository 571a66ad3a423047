/*
 * Runs a conversion of the given files off the event dispatch thread, following the frame's
 * checkbox choices. It locks the frame's controls and sizes the progress handler. It then converts
 * the files, optionally compares them and deletes the converted originals, and always re-enables
 * the controls in the finally block.
 */
package hec.util.convertDss6To7;

import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

class UpgradeTask implements Runnable {

	final List files;
	final UpgradeToolFrame ui;
	
	UpgradeTask(UpgradeToolFrame ui, List files) {
		this.ui = ui;
		this.files = files;
	}
	
	@Override
	public void run() {
		// Disable the ui
		try {
			// invokeAndWait blocks until the controls are disabled, so no work starts while they
			// are still usable.
			SwingUtilities.invokeAndWait(this::disableUi);
			SixToSevenUtil.ProgressHandler handler = new ProgressBarHandler(ui.progressBar);
			// There are four base subtasks plus one each for comparison and deletion, so with both
			// boxes checked the count is 6.
			int subtasks = 4;
			if (ui.deleteCheckBox.isSelected()) {
				subtasks++;
			}
			if (ui.compareCheckBox.isSelected()) {
				subtasks++;
			}
			handler.setSubtaskCount(subtasks);
			
			// Initialize the converter
			DssConverter converter = new DssConverter(files);
			converter.setCreateLog(ui.compareCheckBox.isSelected());
			
			// Convert!
			if (converter.convert(handler))
			{
				// A true result from convert counts as failure and skips comparison, deletion and
				// the DSC cleanup, though the finally block still restores the UI.
				System.err.println("Error: Conversion failed. Not continuing.");
				return;
			}
			
			if (ui.compareCheckBox.isSelected()) {
				converter.dssCompare(handler);
				handler.setSubtask(handler.getSubtask() + 1);
			}
	
			if (ui.deleteCheckBox.isSelected()) {
				converter.deleteSuccessfullyConverted(handler);
				handler.setSubtask(handler.getSubtask()+1);
			}
			converter.deleteDSCFiles(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				SwingUtilities.invokeAndWait(this::restoreUi);
			} catch (InvocationTargetException | InterruptedException e) {
				System.out.println("Error: " + e.getMessage());
				System.out.println("UI in bad state, please restart application!");
			}
		}
	}

	private void restoreUi() {
		ui.setControlsEnabled(true);
		ui.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void disableUi() {
		ui.setControlsEnabled(false);
		ui.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
}
