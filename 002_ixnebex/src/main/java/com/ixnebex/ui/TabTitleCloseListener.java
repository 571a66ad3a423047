/*
 * Closes the stack tab this title belongs to by finding its index in the stack's tabbed pane and
 * removing that tab.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabTitleCloseListener implements ActionListener {
	final TabTitle title;

	TabTitleCloseListener(TabTitle outer) {
		title = outer;
	}

	public void actionPerformed(ActionEvent e) {
		int index = title._rmaStack._tabbedPane.indexOfComponent(TabTitle
				.getStackTab(title));
		title._rmaStack._tabbedPane.removeTabAt(index);
	}

}
