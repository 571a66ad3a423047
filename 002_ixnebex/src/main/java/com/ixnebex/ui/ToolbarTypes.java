package com.ixnebex.ui;

/**
 * The standard toolbars a frame can show (see BrowserFrame.getToolbarsToAdd).
 */
public enum ToolbarTypes
{
	/** new, open and save of projects */
	STANDARD,
	/** undo and redo */
	CLIPBOARD,
	/** map windows */
	MAPS
}
