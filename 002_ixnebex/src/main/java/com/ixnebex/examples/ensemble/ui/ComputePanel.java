/*
 * Builds the tester's layout once in the constructor and sends System.out into a read-only
 * monospaced text area; setComputing only swaps the cursor.
 */
package com.ixnebex.examples.ensemble.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The ensemble tester's panel: the options and timings at the top, each plugin's state below
 * them, and the console (System.out) filling the rest.
 */
public class ComputePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextArea console = new JTextArea();

	public ComputePanel()
	{
		super(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(new ComputeOptionsPanel(this), BorderLayout.NORTH);
		top.add(new StatusPanel(), BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		// Read-only, so the user cannot type into the captured output.
		console.setEditable(false);
		console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(console), BorderLayout.CENTER);
		new ConsoleOutputStream(console).installOnSystemOut();
	}

	/** Shows the wait cursor while a compute runs. */
	public void setComputing(boolean computing)
	{
		// A cursor set on the panel also shows over any of its child components that set none of
		// their own.
		setCursor(computing ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}
}
