/*
 * Listeners receive each added or deleted manager as its ManagerProxy, not as the manager itself.
 */
package com.ixnebex.event;

import com.ixnebex.model.ManagerProxy;

import java.util.EventListener;

/** Told when managers are added to or deleted from a project. */
public interface ProjectManagerListener extends EventListener
{
	void managerAdded(ManagerProxy proxy);

	void managerDeleted(ManagerProxy proxy);
}
