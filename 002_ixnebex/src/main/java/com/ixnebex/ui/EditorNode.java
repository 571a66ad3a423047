/*
 * Declares how a project tree node gets its manager, how it is pointed at a manager proxy and how
 * it finds the editor for that manager.
 */
package com.ixnebex.ui;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

/** A project tree node on a manager, which the project tree opens in an editor. */
public interface EditorNode
{
	/** @return the node's manager, loaded */
	Manager getManager();

	void setManagerProxy(ManagerProxy proxy);

	/** @return the editor of the node's manager, or null when it has none */
	DataEditor getEditor();
}
