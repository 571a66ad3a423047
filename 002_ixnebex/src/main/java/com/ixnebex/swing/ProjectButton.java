/*
 * A JButton made to look like a link, with no border or fill, text aligned left and a hand cursor.
 */
package com.ixnebex.swing;

import java.awt.Cursor;

import javax.swing.JButton;

/**
 * A flat button like a link, for the projects of the startup screen.
 */
public class ProjectButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public ProjectButton(String text)
	{
		super(text);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setHorizontalAlignment(LEFT);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
