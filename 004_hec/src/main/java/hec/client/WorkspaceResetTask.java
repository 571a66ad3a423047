/*
 * Unlocks everything through the frame, closes the current workspace and clears it, then disables
 * the menus and the mode's panel and map tools, updates the title and removes all maps.
 */
package hec.client;

class WorkspaceResetTask implements Runnable {

	final ClientMode mode;
	final HecClientFrame frame;
	
	WorkspaceResetTask(HecClientFrame hecclientframe, 
			ClientMode clientmode) {
		frame = hecclientframe;
		mode = clientmode;
	}
	
	public void run() {
		frame.unlockAll();
		// The workspace is closed before setWorkspace(null) runs, while ClientApp.Workspace()
		// still returns it.
		ClientApp.Workspace().close();
		System.out.println("resetWorkspace: invokeLater setWorkspace(null) now executing, "
              													+ mode);
		ClientApp.setWorkspace(null);
		frame.setMenusEnabled(false);
		mode.panel().setEnabled(false);
		mode.mapTools().setEnabled(false);
		frame.updateTitle();
		frame.getMapPanel().removeAllMaps();
	}
}
