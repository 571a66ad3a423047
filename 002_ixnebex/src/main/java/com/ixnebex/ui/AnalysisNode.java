/*
 * Declares how an analysis node exposes the manager it stands for and how it is pointed at one.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

/** A node of the analysis tree that stands for a manager. */
public interface AnalysisNode
{
	Manager getManager();

	/** Makes the node stand for the manager of the proxy (AnalysisNodeFactory). */
	void setManagerProxy(ManagerProxy proxy);
}
