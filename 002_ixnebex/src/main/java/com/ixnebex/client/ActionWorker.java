package com.ixnebex.client;

import javax.swing.AbstractAction;
import javax.swing.SwingWorker;

/**
 * Worker task to execute action in browser, hiding the progress bar when done.
 */

class ActionWorker extends SwingWorker {

	final AbstractAction action;
	final BrowserFrame frame;
	ActionWorker(BrowserFrame bf,AbstractAction action) {
		this.frame=bf;
		this.action=action;
	}
	@Override
	protected Object doInBackground() throws Exception {
		// Runs on the worker thread with no event; the progress bar is hidden even if it throws.
		try {
			action.actionPerformed(null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} finally {
			frame.setProgressVisible(false);
		}
		return null;
	}

}
