/*
 * Keeps the editor's File > New item enabled in step with the script tree's selection. It is
 * recomputed on every selection change from the selected folder node and whether a real project is
 * open.
 */
package com.ixnebex.script;

import com.ixnebex.model.Project;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * File > New is enabled while a folder (or a script in it) is selected; a project's folder needs an
 * open project.
 */
class NewMenuEnabler implements TreeSelectionListener
{
	final ScriptEditor editor;

	NewMenuEnabler(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		ScriptTreePanel.FolderNode node = editor._scriptTreePanel.getFolderNode();
		Project p = Project.getCurrentProject();
		// A current project that isNoProject counts as no project.
		boolean projectOpen = p != null && !p.isNoProject();
		// No folder node disables New. A folder that requiresProject also needs an open project.
		// Opening or closing a project alone does not rerun this; only a selection change does.
		editor._newMenuItem.setEnabled(node != null && (!node.requiresProject() || projectOpen));
	}
}
