/*
 * Loads the workspace into one client mode while moving the app's progress from 72 to 75. It
 * enables the mode's panel only if a workspace exists, resets the mode's workspace, rebuilds its
 * toolbar and logs how long each of the last two steps took, at fine level.
 */
package hec.client;

class WorkspaceLoadTask implements Runnable {
	final ClientMode mode;
	final HecClientFrame frame;
	
	WorkspaceLoadTask(HecClientFrame hecclientframe,
			ClientMode clientmode) {
		frame = hecclientframe;
		mode = clientmode;
	}
	
	public void run() {
		frame._app.setProgress(72);
		mode.panel().setEnabled(ClientApp.Workspace() != null);
		frame._app.setProgress(73);
		long l = System.currentTimeMillis();
		mode.resetWorkspace();
		long l1 = System.currentTimeMillis();
		HecClientFrame.WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
				"ResetWorkspace on %s took: %s ms", mode, Long
						.valueOf(l1 - l));
		frame._app.setProgress(75);
		mode.updateFrameToolBar();
		long l2 = System.currentTimeMillis();
		HecClientFrame.WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
				"Loading toolbar %s took: %s ms", mode, Long
						.valueOf(l2 - l1));
		// Revalidating and repainting lay out and draw the toolbar that the mode has just updated.
		frame._toolbarPanel.revalidate();
		frame._toolbarPanel.repaint();
	}
}
