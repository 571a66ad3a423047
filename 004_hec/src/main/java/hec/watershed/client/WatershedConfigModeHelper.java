/*
 * Toggle button whose tooltip text is rebuilt by the owner each time it is asked for, always
 * passing the title "Configuration Locked Status".
 */
package hec.watershed.client;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class WatershedConfigModeHelper extends JToggleButton {
	final WatershedConfigMode owner;

	WatershedConfigModeHelper(WatershedConfigMode watershedConfigMode, Icon icon,
			boolean selected) {
		super(icon, selected);
		owner = watershedConfigMode;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return owner.buildToolTipText("Configuration Locked Status");
	}
}
