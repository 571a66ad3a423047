/*
 * On focus loss, passes the event to its HrrrSelectionDialog's handleFocusLost method;
 * focus-gained events are ignored.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HrrrSelectionFocusLostListenerC extends FocusAdapter {
	final HrrrSelectionDialog dialog;

	HrrrSelectionFocusLostListenerC(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent event) {
		dialog.handleFocusLost(event);
	}
}
