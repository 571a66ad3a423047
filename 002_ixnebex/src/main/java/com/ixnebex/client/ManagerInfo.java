package com.ixnebex.client;

import com.ixnebex.model.Manager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** A manager dragged from a tree of the project pane. */
public class ManagerInfo implements Transferable
{
	/** The flavor of a dragged manager (in this program). */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(ManagerInfo.class, "Manager");
	private final Manager _manager;

	public ManagerInfo(Manager manager)
	{
		_manager = manager;
	}

	public Manager getManager()
	{
		return _manager;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {INFO_FLAVOR, DataFlavor.stringFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return INFO_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (INFO_FLAVOR.equals(flavor))
		{
			return this;
		}
		if (DataFlavor.stringFlavor.equals(flavor))
		{
			return String.valueOf(_manager);
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
