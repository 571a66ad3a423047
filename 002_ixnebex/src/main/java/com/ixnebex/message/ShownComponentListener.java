/*
 * Listens for its tab being shown, once only: it then queues the flush of the tab's stored
 * messages and, after it, the optional afterFlush task, both on the event thread.
 */
package com.ixnebex.message;

import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Waits for a hidden SimpleMessagesTab to be shown, then displays the messages it stored.
 */
class ShownComponentListener extends ComponentAdapter
{
	final SimpleMessagesTab tab;
	/** run after the stored messages are displayed; may be null */
	final Runnable afterFlush;

	ShownComponentListener(SimpleMessagesTab tab, Runnable afterFlush)
	{
		this.tab = tab;
		this.afterFlush = afterFlush;
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		// The listener is removed first so that a later show of the tab doesn't flush again.
		tab.removeComponentListener(this);
		EventQueue.invokeLater(new FlushStoredMessagesTask(this));
		if (afterFlush != null)
		{
			EventQueue.invokeLater(afterFlush);
		}
	}

	boolean needsNewLine(String text)
	{
		return text == null || text.isEmpty() || text.charAt(text.length() - 1) != '\n';
	}
}
