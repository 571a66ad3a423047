/*
 * Base panel for one message view: subclasses decide how addMessage shows a message. This class
 * keeps a hidden flag and passes stay-on-top through to whatever window holds the panel.
 */
package com.ixnebex.message;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One view of the messages area: it shows the messages added to it. A hidden tab keeps its
 * messages without bringing the area forward.
 */
public abstract class MessageTab extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only stored here; this class never reads the flag itself.
	 */
	private boolean _hidden;

	public abstract void addMessage(Message msg);

	public boolean isHidden()
	{
		return _hidden;
	}

	public void setHidden(boolean hidden)
	{
		_hidden = hidden;
	}

	/** @return whether the window that holds this tab stays above the others */
	public boolean shouldStayOnTop()
	{
		// A tab not yet placed in a window reports false and ignores setStayOnTop, so the setting
		// has to be applied after the tab is in its window. It changes that whole window, and with
		// it every tab the window holds.
		Window w = SwingUtilities.getWindowAncestor(this);
		return w != null && w.isAlwaysOnTop();
	}

	public void setStayOnTop(boolean onTop)
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
		{
			w.setAlwaysOnTop(onTop);
		}
	}

	/** The largest progress; a view without a progress bar (SimpleMessagesTab) shows none. */
	public void setProgressMax(int maximum)
	{
	}

	/** The progress; a view without a progress bar (SimpleMessagesTab) shows none. */
	public void setProgress(int value)
	{
	}
}
