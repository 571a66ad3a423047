/*
 * Maps each view key to a tab panel shown in a tab strip along the bottom, with the key also used
 * as the tab's title. Both lookup methods create a tab only when asked, but they make different
 * tab classes, so the first creating call for a key decides its kind. addMessage passes the work
 * to AddMessageToViewTask, which runs at once on the event thread and is queued there otherwise.
 */
package com.ixnebex.message;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The messages pane of the main frame: one SimpleMessagesTab a view, made on first use. Messages
 * may be added from any thread; they reach their tab on the event thread.
 */
public class MessagesArea extends JPanel
{
	private static final long serialVersionUID = 1L;
	final JTabbedPane _tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
	/**
	 * Package-visible, like _tabPane, and a plain HashMap without synchronization.
	 */
	final Map<String, MessageTab> _tabMap = new HashMap<String, MessageTab>();
	/**
	 * Only stored and returned here; it starts as true.
	 */
	private boolean _switchTabs = true;

	public MessagesArea()
	{
		super(new BorderLayout());
		add(_tabPane, BorderLayout.CENTER);
	}

	/** @return the view of the key, made when create is set and there is none yet, else null */
	public MessageTab getMessageView(String key, boolean create)
	{
		MessageTab tab = _tabMap.get(key);
		if (tab == null && create)
		{
			tab = new SimpleMessagesTab();
			_tabMap.put(key, tab);
			_tabPane.addTab(key, tab);
		}
		return tab;
	}

	/** @return the view of the key, made with a progress bar when create is set and there is none yet, else null */
	public MessageTab getMessageTab(String key, boolean create)
	{
		if (create && !_tabMap.containsKey(key))
		{
			MessageTab tab = new ProgressMessageTab();
			_tabMap.put(key, tab);
			_tabPane.addTab(key, tab);
		}
		return _tabMap.get(key);
	}

	/** Adds the message to the view of the key, made on first use. */
	public void addMessage(String key, Message message)
	{
		AddMessageToViewTask task = new AddMessageToViewTask(this, key, true, message);
		// Running directly on the event thread adds that thread's messages with no delay and in
		// call order; messages from other threads are queued and arrive in the order they were
		// posted.
		if (EventQueue.isDispatchThread())
		{
			task.run();
		}
		else
		{
			EventQueue.invokeLater(task);
		}
	}

	public boolean shouldSwitchTabs()
	{
		return _switchTabs;
	}

	public void setSwitchTabs(boolean switchTabs)
	{
		_switchTabs = switchTabs;
	}
}
