package com.ixnebex.ui;

import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;

/**
 * A manager container of the project whose managers can be narrowed to a working set of its own
 * working set manager (SelectWorkingSetsWindow shows one WorkingSetPanel for each).
 */
public interface WorkingSetContainerNode extends ManagerContainer
{
	/** @return the container's name, without the working set shown */
	String toStringNoWorkingSet();

	/** @return the manager of the container's working sets */
	WorkingSetManager getWorkingSetManager();

	/** @return the working set shown, or null for all managers */
	WorkingSet getWorkingSet();

	/** Shows the managers of the working set (null: all). */
	void setWorkingSet(WorkingSet workingSet);
}
