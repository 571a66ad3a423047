/*
 * Checks that messages added on the event thread reach the text pane of the view they name. A view
 * whose tab is not shown stays empty until that tab is selected.
 */
package com.ixnebex.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

/** The messages pane puts each message in its view; a view not shown gets its messages when it is shown. */
class MessagesAreaTest
{
	/**
	 * Casts the view to SimpleMessagesTab to read its pane directly. The false argument is passed
	 * to the lookup unchanged.
	 */
	private static String text(MessagesArea area, String view)
	{
		return ((SimpleMessagesTab) area.getMessageView(view, false))._textPane.getText();
	}

	@Test
	void messagesReachTheirViews() throws Exception
	{
		MessagesArea area = new MessagesArea();
		area.setSwitchTabs(false);
		EventQueue.invokeAndWait(() -> {
			area.addMessage("Messages", new Message("one"));
			area.addMessage("Compute", new Message("two\n"));
			area.addMessage("Messages", new Message("three"));
		});
		// This empty task is queued behind the adds, so any event-thread work they posted has run
		// before the panes are read.
		EventQueue.invokeAndWait(() -> {});
		assertEquals("one\nthree\n", text(area, "Messages"));
		// Switching tabs is off and Compute's tab was never selected, so its message is not in its
		// pane yet.
		assertEquals("", text(area, "Compute"));

		// Index 1 is Compute's tab, added after Messages.
		EventQueue.invokeAndWait(() -> area._tabPane.setSelectedIndex(1));
		EventQueue.invokeAndWait(() -> {});
		// Two empty passes wait out the work the selection queues, and any work that work queues
		// in turn.
		EventQueue.invokeAndWait(() -> {});
		assertEquals("two\n", text(area, "Compute"));
	}
}
