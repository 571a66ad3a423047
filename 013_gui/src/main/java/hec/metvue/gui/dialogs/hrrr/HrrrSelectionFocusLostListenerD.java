/*
 * On focus loss, passes the event and its HrrrSelectionDialog to the static
 * HrrrSelectionDialog.access$400; other focus events are ignored.
 */
package hec.metvue.gui.dialogs.hrrr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HrrrSelectionFocusLostListenerD extends FocusAdapter {
	final HrrrSelectionDialog dialog;

	HrrrSelectionFocusLostListenerD(HrrrSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent event) {
		HrrrSelectionDialog.access$400(dialog, event);
	}
}
