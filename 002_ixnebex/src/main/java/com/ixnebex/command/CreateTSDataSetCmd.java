/*
 * Builds a time-series data set manager in a project, backed by a file in a given directory, and
 * writes that file at once. The constructor only stores its arguments and does not call
 * invokeCommand, so the caller decides when the command runs.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.TSDataSet;

import java.io.File;

import rma.util.RMAIO;

public class CreateTSDataSetCmd extends Command {

	private Project project = null;
	private TSDataSet tsDataSet = null;
	String name;
	String description;
	String directory;

	public CreateTSDataSetCmd(Project project, String name, String description, String directory) {
		this.project = project;
		this.name = name;
		this.description = description;
		this.directory = directory;
	}

	@Override
	public boolean doCommand() {
		String dirPath = this.directory;
		String name = this.name;
		String description = this.description;
		
		// The file name is the user-entered name passed through RMAIO.userNameToFileName and
		// joined to the directory with the platform separator.
		String path = dirPath + File.separator
				+ RMAIO.userNameToFileName(name);
		String dbExt = BrowserI18n.getI18n(
				"TSDataSet.File").getText();
		// The extension is the localized "TSDataSet.File" text; a dot and the extension are added
		// only when the path does not already end with it, so "d/flow" becomes "d/flow.ext".
		if (!path.endsWith(dbExt)) {
			path += ("." + dbExt);
		}
		RmaFile dbFile = FileManagerImpl2.getFileManager().getFile(path);
		this.tsDataSet = (TSDataSet) this.project.createManager(
				TSDataSet.class.getName(), name, description);
		this.tsDataSet.setFile(dbFile);
        // The manager is registered with the project before saveData writes its file.
        this.project.addManager(this.tsDataSet);
        this.tsDataSet.saveData();
		return false;
	}

	@Override
	public boolean undoCommand() {
		if (this.project != null && this.tsDataSet != null) {
			if (this.project.removeManager(this.tsDataSet)) {
				Browser.getBrowserFrame().removeManagerFromAllMaps(
						this.tsDataSet);
			}
		}
		return true;
	}

	@Override
	public String getCommandMessage() {
		// Reads tsDataSet, so it needs doCommand to have run first.
		Object[] targs = { tsDataSet.getName(), tsDataSet.getFile().getParent() };
		return BrowserI18n.getI18n("TSDataSet.Created").format(targs);
	}

	public TSDataSet getTSDataSet() {
		return this.tsDataSet;
	}

}
