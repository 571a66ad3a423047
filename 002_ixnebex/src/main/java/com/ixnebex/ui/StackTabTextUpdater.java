/*
 * Runs on the event thread to put the loaded text into the stack tab scrolled to the top, restore
 * the cursor, then select the tab.
 */
package com.ixnebex.ui;

import java.awt.Cursor;

class StackTabTextUpdater implements Runnable {
	final StackTabLoaderThread thread;
	final String text;

	StackTabTextUpdater(StackTabLoaderThread inner, String s) {
		thread = inner;
		text = s;
	}

	public void run() {
		try {
			StackTab.getTextArea(thread.tab).setText(text);
			StackTab.getTextArea(thread.tab).setCaretPosition(0);
		} catch (Exception ex) {

		} finally {
			// The default cursor comes back even when setting the text throws.
			thread.tab.setCursor(Cursor.getDefaultCursor());
		}
		thread.tab._rmaStack._tabbedPane.setSelectedComponent(thread.tab);
	}
}
