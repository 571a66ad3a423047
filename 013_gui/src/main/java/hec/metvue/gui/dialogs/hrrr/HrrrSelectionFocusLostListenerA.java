/*
 * On focus loss, passes the event and its HrrrSelectionDialog to the static
 * HrrrSelectionDialog.access$100; other focus events are ignored.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HrrrSelectionFocusLostListenerA extends FocusAdapter {
	final HrrrSelectionDialog dialog;

	HrrrSelectionFocusLostListenerA(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent event) {
		HrrrSelectionDialog.access$100(dialog, event);
	}
}
