/*
 * Calls the help dialog's initWebView when run, on whichever thread runs it.
 */
package hec.client;

class JDocHelpDialogTask implements Runnable {
	final JDocHelpDialog dialog;
	
	JDocHelpDialogTask(JDocHelpDialog jDocHelpDialog) {
		this.dialog = jDocHelpDialog;
	}
	
	public void run() {
		dialog.initWebView();
	}
}
