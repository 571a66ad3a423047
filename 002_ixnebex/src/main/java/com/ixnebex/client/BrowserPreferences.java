/*
 * Stores user settings in the Java preferences tree under one root node per browser class. It
 * hands out child nodes by name and saves the reopen menu and window bounds under fixed child
 * names.
 */
package com.ixnebex.client;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The user's settings of an application, kept in Java preferences under the node of the
 * application's browser class: option pages' nodes and the sizes and places of windows.
 */
public class BrowserPreferences
{
	private final Preferences _root;

	public BrowserPreferences(Class<?> browserClass)
	{
		// For a class com.ixnebex.client.Browser, the root is the user node
		// /com/ixnebex/client/Browser: the package path plus the simple name.
		_root = Preferences.userNodeForPackage(browserClass).node(browserClass.getSimpleName());
	}

	/** @return the preferences node of the name, below the application's node */
	public Preferences getNode(String name)
	{
		return _root.node(name);
	}

	/**
	 * Saves the projects of the frame's reopen menu (text: name, component name: path) in the
	 * node "lastProjects".
	 */
	public void saveLastProjectsMenu()
	{
		Preferences p = getNode("lastProjects");
		JMenu menu = Browser.getBrowserFrame().getReopenMenu();
		int n = menu.getItemCount();
		// The count tells a reader how many entries to take, because keys with higher indices from
		// an earlier, longer menu are not removed.
		p.putInt("lastProjectCnt", n);
		for (int i = 0; i < n; i++)
		{
			JMenuItem item = menu.getItem(i);
			p.put("lastProjectName" + i, item.getText());
			p.put("lastProjectPath" + i, item.getName());
		}
	}

	/** Moves and sizes the window as it was saved under the key, if it was. */
	public void setWindowSizeLocation(Window window, String key)
	{
		Preferences p = getNode("Windows").node(key);
		int w = p.getInt("width", -1);
		// A missing or non-positive width (the default is -1) leaves the window as it is; a
		// missing height keeps the window's current height.
		if (w > 0)
		{
			window.setBounds(p.getInt("x", 0), p.getInt("y", 0), w, p.getInt("height", window.getHeight()));
		}
	}

	/** Saves the window's size and place under the key. */
	public void saveWindowSizeLocation(Window window, String key)
	{
		Preferences p = getNode("Windows").node(key);
		Rectangle r = window.getBounds();
		p.putInt("x", r.x);
		p.putInt("y", r.y);
		p.putInt("width", r.width);
		p.putInt("height", r.height);
	}
}
