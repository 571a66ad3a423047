/*
 * Shows the text area's caret as a one-based line:column pair in the console window's position
 * field, and is registered on each caret move by the editor panel.
 */
package com.ixnebex.client;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Shows the caret's line and column in the position field.
 */
class CaretPositionListener implements CaretListener
{
	final ConsoleWindow window;
	final ConsoleWindow.EditorPanel panel;
	
	CaretPositionListener(ConsoleWindow.EditorPanel p, ConsoleWindow w)
	{
		panel = p;
		window = w;
	}
	
	public void caretUpdate(CaretEvent event)
	{
		try
		{
			int position = panel.getSyntaxTextArea().getCaretPosition();
			int line = panel.getSyntaxTextArea().getLineOfOffset(position);
			int column = position - panel.getSyntaxTextArea().getLineStartOffset(line);
			panel.consoleWindow._positionLine.setText(String.valueOf(line + 1) + ":" + (column + 1));
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			// A failed lookup clears the field instead of leaving a stale position.
			panel.consoleWindow._positionLine.setText("");
		}
	}
}
