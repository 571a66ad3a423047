/*
 * A single getter that tree code can ask for a node's icon.
 */
package com.ixnebex.ui;

import javax.swing.Icon;

/** A tree node with an icon of its own. */
public interface IconNode
{
	Icon getIcon();
}
