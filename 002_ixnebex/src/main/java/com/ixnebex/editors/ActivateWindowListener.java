/*
 * Brings the window chosen in the window selector's table to the front. Map schematics whose map
 * window is visible get that map window shown through a task queued on the event thread. Data
 * editors are raised through activate(), and every other frame through toFront().
 */
package com.ixnebex.editors;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindowImpl;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

class ActivateWindowListener
	implements ActionListener
{
	final WindowSelector selector;

	ActivateWindowListener (final WindowSelector selector)
	{
		this.selector = selector;
	}

	public void actionPerformed (final ActionEvent event)
	{
		// getSelectedRow gives the first selected row, or -1 when nothing is selected.
		int row = selector._windowTable.getSelectedRow();

		if(row == -1)
			return;

		// Column 0 holds the WindowEntry objects that the selector's fillForm puts in each row.
		WindowEntry windowEntry = (WindowEntry)selector._windowTable.getValueAt(row, 0);
		JInternalFrame frame = windowEntry.frame;

		if(frame instanceof MapSchematic)
		{
			MapWindowImpl mapWindow = ((MapSchematic)frame).getMapWindow();

			if(mapWindow != null && mapWindow.isVisible())
			{
				MapWindowShowTask showTask = new MapWindowShowTask(this, mapWindow);
				EventQueue.invokeLater(showTask);

				// Returning here keeps the schematic frame itself from also being raised below.
				return;
			}
		}

		if(frame instanceof DataEditor)
		{
			((DataEditor)frame).activate();
		}
		else
		{
			frame.toFront();
		}
	}
}
