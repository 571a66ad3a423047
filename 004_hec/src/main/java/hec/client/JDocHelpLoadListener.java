/*
 * Watches a JavaFX worker's state and calls the help dialog's pageLoaded once the state becomes
 * SUCCEEDED; any other state, failed or canceled included, is ignored.
 */
package hec.client;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;

class JDocHelpLoadListener implements ChangeListener<Worker.State> {
	final JDocHelpDialog dialog;
	
	JDocHelpLoadListener(JDocHelpDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ObservableValue<? extends Worker.State> observable,
			Worker.State oldValue, Worker.State newValue) {
		if (newValue == Worker.State.SUCCEEDED) {						
			dialog.pageLoaded();													
		}																
	}
}
