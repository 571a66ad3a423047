/*
 * Carries a dragged manager as a transferable with its own flavor, keeping the manager typed for
 * getManager.
 */
package com.ixnebex.client;

import com.ixnebex.model.Manager;

import java.awt.datatransfer.DataFlavor;

/** A manager dragged from a tree of the project pane. */
public class ManagerInfo extends ProjectTreeTransferable
{
	/** The flavor of a dragged manager (in this program). */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(ManagerInfo.class, "Manager");
	/**
	 * The same object that is passed to the superclass, kept here without a cast.
	 */
	private final Manager _manager;

	public ManagerInfo(Manager manager)
	{
		super(INFO_FLAVOR, manager);
		_manager = manager;
	}

	public Manager getManager()
	{
		return _manager;
	}
}
