/*
 * Offers a dragged tree object under two flavors. The subclass's own flavor hands over the
 * transferable itself, and the string flavor gives the wrapped object's text; any other flavor
 * throws UnsupportedFlavorException.
 */
package com.ixnebex.client;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** Something dragged from the project tree: itself under its own flavor, or its object's text. */
abstract class ProjectTreeTransferable implements Transferable
{
	private final DataFlavor _flavor;
	private final Object _object;

	ProjectTreeTransferable(DataFlavor flavor, Object object)
	{
		_flavor = flavor;
		_object = object;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {_flavor, DataFlavor.stringFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// _flavor must not be null, since equals is called on it.
		return _flavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (_flavor.equals(flavor))
		{
			// Receivers get this transferable, not the wrapped object.
			return this;
		}
		if (DataFlavor.stringFlavor.equals(flavor))
		{
			// String.valueOf turns a null object into "null" instead of failing.
			return String.valueOf(_object);
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
