/*
 * The two callbacks the content tree makes on a click and on a double click.
 */
package com.ixnebex.ui;

/** A tree node that acts when it is clicked or double-clicked in the content tree. */
public interface ClickableNode
{
	void singleClicked();

	void doubleClicked();
}
