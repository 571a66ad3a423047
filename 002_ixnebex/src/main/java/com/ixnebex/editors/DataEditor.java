/*
 * A JInternalFrame base for manager editors; the four true flags make it resizable, closable,
 * maximizable and iconifiable.
 */
package com.ixnebex.editors;

import javax.swing.JInternalFrame;

/**
 * An editor window of the browser's desktop, showing the data of a manager.
 */
public abstract class DataEditor extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	protected DataEditor(String title)
	{
		super(title, true, true, true, true);
	}

	/** Shows the editor in front of the desktop's other windows, selected. */
	public void activate()
	{
		setVisible(true);
		toFront();
		try
		{
			// A vetoed selection leaves the editor visible and in front, but not selected.
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// the editor stays as it is
		}
	}
}
