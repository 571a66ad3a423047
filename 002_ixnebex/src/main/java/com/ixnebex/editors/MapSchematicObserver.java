package com.ixnebex.editors;

import java.util.Observable;
import java.util.Observer;

/**
 *  Refill the dialog's extents when the observed object changes
 */
class MapSchematicObserver
	implements Observer
{
	final MapSchematicDialog dialog;

	MapSchematicObserver (final MapSchematicDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *
	 * @param o Observable observable object
	 * @param arg unused
	 */
	public void update(Observable o, Object arg)
	{
		// Every change notification refills the extents from the dialog's map. The observable and
		// the argument are ignored.
		dialog.fillExtents(dialog._map);
	}
}
