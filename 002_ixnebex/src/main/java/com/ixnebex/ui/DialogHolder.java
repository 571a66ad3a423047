/*
 * On every resize and every show, posts a new SplitterLocationTask holding this listener through
 * invokeLater instead of running it inside the listener. Because of this, each new size sets the
 * split again.
 */
package com.ixnebex.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/** Once the project tab is shown with its size, its splitter is put at 80% (SplitterLocationTask). */
class DialogHolder extends ComponentAdapter
{
	final ProjectTab dialog;

	DialogHolder(ProjectTab tab)
	{
		dialog = tab;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		SwingUtilities.invokeLater(new SplitterLocationTask(this));
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		SwingUtilities.invokeLater(new SplitterLocationTask(this));
	}
}
