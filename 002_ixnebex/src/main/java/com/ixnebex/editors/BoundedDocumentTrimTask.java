package com.ixnebex.editors;

/**
 * A simple delegation class so that the BoundedStyledDocument does not have to implement Runnable
 * in order to be able to use invokeLater to perform the trim later on the event dispatch thread.
 *
 */

    class BoundedDocumentTrimTask implements Runnable {
        final BoundedStyledDocument owner;
	BoundedDocumentTrimTask(BoundedStyledDocument owner) {
            this.owner = owner;
	}
	public void run() {
	    // This goes through runScheduledTrim so the pending flag is cleared before trimming.
	    owner.runScheduledTrim();
	}    

    }
