/*
 * Clears every tab of the given script editor when any project is closed, using the project event
 * adapter.
 */
package com.ixnebex.script;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectEventAdapter;

class EditorProjectClosedListener extends ProjectEventAdapter {
	final ScriptEditor editor;

	EditorProjectClosedListener(ScriptEditor editor) {
		this.editor = editor;
	}

	@Override
	public void projectClosed(ProjectEvent pe) {
		editor._tabbedPane.removeAll();
	}
}
