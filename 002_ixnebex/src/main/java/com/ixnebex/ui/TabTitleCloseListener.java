package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabTitleCloseListener implements ActionListener {
	final RmaStack.TabTitle title;

	TabTitleCloseListener(RmaStack.TabTitle outer) {
		title = outer;
	}

	public void actionPerformed(ActionEvent e) {
		// The index is looked up at click time because closing other tabs shifts the positions.
		int index = title.stack._tabbedPane.indexOfComponent(RmaStack.TabTitle
				.getStackTab(title));
		title.stack._tabbedPane.removeTabAt(index);
	}

}
