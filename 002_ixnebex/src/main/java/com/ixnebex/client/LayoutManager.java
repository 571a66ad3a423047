package com.ixnebex.client;

import com.ixnebex.event.LayoutManagerListener;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Keeps the names of layout files in the project's layouts directory and tells listeners when
 * layouts are created, deleted or renamed.
 */
public class LayoutManager {
	private BrowserFrame 			frame;
	/**
	 * Filled from a listing of the layouts directory, and also added to by createLayout and
	 * renameLayoutAt.
	 */
	private List<String>			layoutNames = new ArrayList<String>();	
	private Project					project;
	private List<LayoutManagerListener>		listeners = 
		new ArrayList<LayoutManagerListener>();
	
	public static final String		LAYOUT_EXT = ".xml";
	
	public LayoutManager(BrowserFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Load the layout list from the specified project.
	 */
	public void loadLayoutList(Project project) {
		this.project = project;
		
		// Without a frame, a project or a project directory, the list is emptied rather than kept
		// from an earlier project.
		if ((this.frame == null) || (project == null)) {
			this.layoutNames.clear();
			return;			
		}
		
		// Read the layout list.
		
		if (project.getProjectDirectory() == null) {
			this.layoutNames.clear();
			return;
		}
		
		String layoutDir = getLayoutDirectory();
		System.out.println("loadLayoutList:reading layout list=" + layoutDir);
		RmaFile dir = FileManagerImpl2.getFileManager().getFile(layoutDir);
		// Only .xml files are listed. A null listing leaves the list empty.
		WildCardFileFilter flt = new WildCardFileFilter("*.xml");
		String []fileNames = dir.list(flt);
		
		if (this.layoutNames != null) {
			this.layoutNames.clear();
			if (fileNames != null) {
				for (int i = 0; i < fileNames.length; ++i) {
					this.layoutNames.add(fileNames[i]);
				}
			}
		}		
	}
	
	/**
	 * Get the layout directory path.
	 */
	protected String getLayoutDirectory() {
		if (this.project == null) {
			return null;
		} else {
			return project.getProjectDirectory() + 
				RmaFile.separator + "layouts";
		}		
	}
	
	/**
	 * Return an array of Strings with the user names associated with
	 * the layout files. These can be used when asking the user for the
	 * name of a layout.
	 * 
	 * @return An array of Strings.
	 */
	public String [] getLayoutFilesList() {
		// Returns a new array, so callers cannot change the list through it.
		String []layoutList = new String[this.layoutNames.size()];
		layoutList = this.layoutNames.toArray(layoutList);
		return layoutList;
	}

	/**
	 * Create a layout track file.
	 * 
	 * @param userLayoutName The user name that will be associated with the layout.
	 * 
	 * @return true if successful.
	 */
	public boolean createLayout(String userLayoutName) {
		// The file goes into the layouts directory under a name derived from the user name.
		String layoutFileName = getLayoutDirectory() + "/" + RMAIO.userNameToFileName(userLayoutName);
		
		BrowserLayout layout = new BrowserLayout(this.frame, layoutFileName);
		boolean ret = layout.saveLayout();
		if (ret) {
			frame.addMessage(BrowserI18n.getI18n("LayoutManager.SavedLayoutMsg").format(layoutFileName));
			// Add file name to array
			if (this.layoutNames.indexOf(RMAIO.getFileFromPath(layoutFileName)) == -1) {
				this.layoutNames.add(RMAIO.getFileFromPath(layoutFileName));
			}
			notifyLayoutCreated(layoutFileName);
		}
		
		return ret;
	}
	
	/**
	 * Load a layout.
	 * 
	 * @param layoutIdentifier A String containing the layout name or a full layout 
	 * path name.
	 * 
	 * @return A BrowserLayout, or null if not successful.
	 */
	public BrowserLayout getLayout(String layoutIdentifier) {		
		// A bare name is resolved against the layouts directory. A full path is used as given.
		if (!RMAIO.isFullPath(layoutIdentifier)) {
			layoutIdentifier = getLayoutFilenameFor(layoutIdentifier);
		}

		BrowserLayout layout = new BrowserLayout(this.frame, layoutIdentifier);
		// Null rather than a layout that failed to load.
		return layout.loadLayout() ? layout : null;
	}
	
	/**
	 * Get the layout file name for the specified user name.
	 */
	public String getLayoutFilenameFor(String name) {
		if (name == null) {
			return name;
		}
		
		return getLayoutDirectory() + "/" + name;
	}
	
	/**
	 * Delete the layout. The layout name can be either a user name or
	 * a full path. A Layout Deleted event will be sent to all layout
	 * listeners.
	 * @param layoutName Either the user or full pathname of a layout.
	 * @return true if successful.
	 */
	public boolean deleteLayout(String layoutName) {
		if (layoutName == null) {
			return false;
		}
		
		// Only the file part is compared, so a full path and a bare name of the same file both
		// match.
		layoutName = RMAIO.getFileFromPath(layoutName);
		
		// Find the layout either from user name or file name.
		
		for (int i = 0; i < this.layoutNames.size(); ++i) {
			String crntName = this.layoutNames.get(i);
			if (RMAIO.pathsEqual(crntName, layoutName)) {
				return deleteLayoutAt(i);				
			}
		}
		
		return false;
	}
	
	/**
	 * Delete a layout given a layout index.
	 */
	private boolean deleteLayoutAt(int index) {
		RmaFile layoutFile  = FileManagerImpl2.getFileManager().getFile(
			getLayoutDirectory().concat(RmaFile.separator).concat(this.layoutNames.get(index)));
		
		// The entry leaves the list only after the file is deleted, so a failed delete changes
		// nothing.
		if (layoutFile.delete()) {
			String layoutFileName = this.layoutNames.remove(index);
			notifyLayoutDeleted(layoutFile.getAbsolutePath());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Notify Listeners that a layout has been deleted. The Event will
	 * contain a full layout path.
	 */
	private void notifyLayoutDeleted(String layoutName) {
		// Listeners are called in reverse order of registration. Going backwards also lets a
		// listener remove itself during the callback without any other listener being skipped.
		for (int i = this.listeners.size()-1; i >= 0; --i) {
			this.listeners.get(i).layoutDeleted(layoutName);
		}
	}

	private void notifyLayoutCreated(String layoutName) {
		for (int i = this.listeners.size()-1; i >= 0; --i) {
			this.listeners.get(i).layoutCreated(layoutName);
		}
	}
	
	private void notifyLayoutRenamed(String oldLayoutName, String newLayoutName) {
		for (int i = this.listeners.size()-1; i >= 0; --i) {
			this.listeners.get(i).layoutRenamed(oldLayoutName, newLayoutName);
		}		
	}
	
	/**
	 * Rename a layout. A layoutRenamed event will be fired to all listeners.
	 * @param oldLayoutName The original layout name.
	 * @param userNewName The new user layout name.
	 * @return The new absolute path name of the layout.
	 */
	public String renameLayout(String oldLayoutName, String userNewName) {
		if ((oldLayoutName == null) || (userNewName == null)) {
			return null;
		}
		
		// Ensure we have a valid index.
		int crntIndex = -1;
		for (int i = 0; i < layoutNames.size(); ++i) {
			if (RMAIO.pathsEqual(this.layoutNames.get(i), oldLayoutName)) {
				crntIndex = i;
				break;
			}
		}
		
		if (crntIndex == -1) {
			return null;
		}
		
		return renameLayoutAt(crntIndex, userNewName);		
	}
	
	/**
	 * Rename a layout named by index. The layout will refactor to a new file
	 * name using the userNewName, retaining the path and extension of the old
	 * file name.
	 * @param index Index of layout whose name is to be changed.
	 * @param userNewName New user name to associate with layout.
	 * @return The new absolute path name of the layout.
	 */
	private String renameLayoutAt(int index, String userNewName) {
		String oldLayoutName = getLayoutDirectory().
						concat(RmaFile.separator).
						concat(this.layoutNames.get(index));
		String dir = RMAIO.getDirectoryFromPath(oldLayoutName);
		String ext = RMAIO.getFileExtension(oldLayoutName);
		
		// Keeps the old directory and extension; only the base name changes.
		String newLayoutName = dir.concat(RmaFile.separator).
								concat(RMAIO.userNameToFileName(userNewName)).
								concat(ext);
		
		RmaFile oldFile = FileManagerImpl2.getFileManager().getFile(oldLayoutName);
		RmaFile newFile = FileManagerImpl2.getFileManager().getFile(newLayoutName);
		
		// If the rename fails, the list is untouched and no event is sent.
		if (oldFile.renameTo(newFile)) {
			newLayoutName = newFile.getAbsolutePath();
			// Replaced in place so the order of the list is kept.
			this.layoutNames.set(index, newFile.getName());
			notifyLayoutRenamed(oldLayoutName, newLayoutName);
			return newLayoutName;
		} else {
			return null;
		}
	}

	/**
	 * Add a listener for layout events.
	 */
	public void addLayoutManagerListener(LayoutManagerListener listener) {
		// Nulls are ignored so the notify loops never meet one. Duplicates are kept and called
		// once per registration.
		if (listener != null) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Remove a listener for layout events.
	 */
	public void removeLayoutManagerListener(LayoutManagerListener listener) {
		this.listeners.remove(listener);
	}
}
