/*
 * Implementations get the hover's mouse event and return the text to show for the node.
 */
package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/** A tree node with a tool tip of its own. */
public interface ToolTipNode
{
	String getToolTipText(MouseEvent e);
}
