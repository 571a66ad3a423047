/*
 * A folder of the project tree that accepts the manager proxies of one kind and says whether it is
 * shown. It can list or drop the managers it holds, by proxy or by manager.
 */
package com.ixnebex.model;

/**
 * Holds the managers of one kind in a project (a folder of the project tree).
 */
public interface ManagerContainer
{
	/** @return the type of manager held (a class name) */
	String getManagerType();

	/** @return true if the manager belongs here */
	boolean canHoldManager(ManagerProxy proxy);

	void addManager(ManagerProxy proxy);

	/** @return true if the container is shown in the project tree */
	boolean addToProjectTree();

	/** Takes the proxy's node off the container. */
	void removeManager(ManagerProxy proxy);

	/** Takes the manager's node off the container. */
	void removeManager(Manager manager);

	/** @return the managers of the container's nodes */
	java.util.List<Manager> getManagers();
}
