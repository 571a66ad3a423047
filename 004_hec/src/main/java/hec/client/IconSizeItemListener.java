/*
 * Maps the frame's icon size check box menu items to setIconSize calls: small to 0, medium to 1,
 * large to 2 and default to -1, always with false as the second argument.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IconSizeItemListener implements ItemListener {
	final HecClientFrame frame;
	
	public IconSizeItemListener(HecClientFrame frame) {
		this.frame = frame; 
	}
	
	public void itemStateChanged(ItemEvent itemevent) {
		Object obj = itemevent.getSource();
		// A call is made only when the source item is left selected, so deselecting an item
		// changes nothing; choosing the large item, for example, calls setIconSize(2, false).
		if (obj == frame.cbmitemSmall && frame.cbmitemSmall.isSelected())
			frame.setIconSize(0, false);
		else
			if (obj == frame.cbmitemMedium
				&& frame.cbmitemMedium.isSelected())
					frame.setIconSize(1, false);
		if (obj == frame.cbmitemLarge && frame.cbmitemLarge.isSelected())
			frame.setIconSize(2, false);
		if (obj == frame.cbmitemDefault
			&& frame.cbmitemDefault.isSelected())
				frame.setIconSize(-1, false);
	}
	}
