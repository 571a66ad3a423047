package com.ixnebex.client;

import org.jdom.Element;

/** Builds a frame's menu bar from a menu configuration element. */
public interface MenuConfigLoader
{
	/** @return true if menus were made */
	boolean load(BrowserFrame browserFrame, Element menusElement);
}
