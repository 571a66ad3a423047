/*
 * Watches for a property named MODIFIED, matched case-insensitively, and passes its new value,
 * cast to Boolean, to the dialog's setApplyEnabled(); other properties are ignored.
 */
package hec.watershed.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModifiedPropertyListener implements PropertyChangeListener {
	final StationEditorDialog dialog;
	
	ModifiedPropertyListener(StationEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase("MODIFIED")) {
            dialog.setApplyEnabled((Boolean)evt.getNewValue());
        }
	}

}
