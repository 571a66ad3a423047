/*
 * Copies a project to a new directory under a new name. doCommand saves a snapshot of the original
 * next to its project file, closes it, and starts a directory copy that reports back through
 * copyFinished. copyFinished loads the copied snapshot into the save-as project, keeps that
 * project's name, description and file, tells each manager, saves it and deletes the temporary
 * files. It then reopens the project when asked to. undoCommand puts the original name,
 * description and file back in the project tree.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.CopyDirOperation;
import com.ixnebex.io.CopyListener;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.SaveAsProjectCmd;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeNode;

import java.awt.EventQueue;
import java.io.FilenameFilter;
import java.util.List;

public class SaveProjectAsCmd extends Command implements SaveAsProjectCmd,
		CopyListener {

	protected String _origName;
	protected String _origDesc;
	protected RmaFile _origFile;
	protected Project _origProject;
	protected Project _saveAsProject;
	protected RmaFile _saFile;
	/**
	 * Only the no-argument constructor sets it true; the two-argument form leaves it false, so
	 * copyFinished does not reopen anything.
	 */
	protected boolean _openProject;

	public SaveProjectAsCmd() {
		_openProject = true;
	}

	public SaveProjectAsCmd(Project origProject, Project saveAsProject) {
		// Records the projects and runs the command at once.
		saveProjectAs(origProject, saveAsProject);
	}

	@Override
	public boolean saveProjectAs(Project origProject, Project saveAsProject) {
		// With either project null nothing is recorded and the command is not invoked; the method
		// returns false in every case.
		if (origProject == null || saveAsProject == null) {
			return false;
		}
		_origProject = origProject;
		_saveAsProject = saveAsProject;
		_origName = _origProject.getName();
		_origDesc = _origProject.getDescription();
		_origFile = _origProject.getProjectFile();
		cmdManager.invokeCommand(this);
		return false;
	}

	@Override
	public boolean doCommand() {
		String saPath = _origFile.getAbsolutePath();
		saPath += ".sa";
		_saFile = FileManagerImpl2.getFileManager().getFile(saPath);
		// The snapshot is written before closing so it holds the current state, and because it
		// sits in the original directory the copy carries it along.
		_origProject.saveProject(_saFile);

		boolean success = Browser.getBrowserFrame().closeProjectAction(
				_origProject);

		// If closing fails, no copy starts and copyFinished is never called.
		if (success) {
			CopyDirOperation cdo = new CopyDirOperation(10,
					_origProject.getProjectDirectory(),
					_saveAsProject.getProjectDirectory(),
					"Copying Project Directory", "Number of Files Copied",
					getExcludeFilter(), this);
		}

		return true;
	}

	/**
	 * Null means every file is copied; a subclass that returns a filter also turns off the
	 * file-count check in copyFinished.
	 */
	protected FilenameFilter getExcludeFilter() {
		return null;
	}

	@Override
	public boolean undoCommand() {
		ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		// The tree node is looked up before the project's name and file are changed back.
		ProjectTreeNode node = tree.getProjectNode(_origProject);
		_origProject.setName(_origName);
		_origProject.setDescription(_origDesc);
		_origProject.setProjectFile(_origFile);
		tree.nodeChanged(node);
		return true;
	}

	@Override
	public String getCommandMessage() {
		Object[] args = { this._origName, _origProject.getName() };
		return BrowserI18n.getI18n("Project.SavedAs").format(args);
	}

	@Override
	public void copyFinished(int status) {
		// With nothing excluded, fewer entries copied than the original folder holds means the
		// copy failed or was cancelled: the new project is then neither written nor opened.
		if (getExcludeFilter() == null
				&& status < FileManagerImpl2.getFileManager().getFileCount(_origProject.getProjectDirectory())) {
			_saFile.delete();
			return;
		}
		ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		List managerList = _origProject.getManagerList();
		// Each manager of the original project is told about the save-as project before the
		// snapshot is loaded.
		for (int i = 0; i < managerList.size(); i++) {
			((Manager) managerList.get(i)).projectSavedAs(_saveAsProject);
		}

		ProjectTreeNode pNode = tree.getProjectNode(_origProject);
		String fname = _saFile.getName();
		String newPath = _saveAsProject.getProjectDirectory() + RmaFile.separator + fname;
		RmaFile saveasProjectFile = _saveAsProject.getProjectFile();
		// saFile is the snapshot's copy in the new directory; _saFile is the snapshot left in the
		// original directory.
		RmaFile saFile = FileManagerImpl2.getFileManager().getFile(newPath);

		_saveAsProject.setProjectFile(saFile);
		// Name and description are kept because loadProjectFile fills in the snapshot's values;
		// with a snapshot named "Old" and a chosen name "New", the project stays "New".
		String name = _saveAsProject.getName();
		String desc = _saveAsProject.getDescription();

		_saveAsProject.loadProjectFile();

		_saveAsProject.setName(name);
		_saveAsProject.setDescription(desc);
		// After loading, the project points back at its intended file instead of the snapshot.
		_saveAsProject.setProjectFile(saveasProjectFile);

		String absPath = saFile.getAbsolutePath();
		// Strips ".sa". For example, "b/p.prj.sa" becomes "b/p.prj", which is the copied original
		// project file, and it is deleted before the save-as project is written (it may have its name).
		int pos = absPath.lastIndexOf(".sa");
		if (pos > 0) {
			absPath = absPath.substring(0, pos);
			FileManagerImpl2.getFileManager().getFile(absPath).delete();
		}
		_saveAsProject.saveProject();
		// Both snapshot files are deleted once the new project is saved.
		_saFile.delete();
		saFile.delete();
		if (_openProject) {
			openProject();
		}
	}

	protected void openProject() {
		// Reopening is queued on the AWT event queue instead of running inside this callback.
		ReopenProjectTask t = new ReopenProjectTask(this);
		EventQueue.invokeLater(t);
	}
}
