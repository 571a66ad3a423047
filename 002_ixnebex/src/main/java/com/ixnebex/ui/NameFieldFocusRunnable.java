/*
 * When run, the panel's name field asks for focus within its window; requestFocusInWindow's
 * boolean answer is ignored, so a refused request fails silently.
 */
package com.ixnebex.ui;

/**
 * Puts the focus on the name field of a new-object panel (see GenericNewObjectPanel.setCursorOnNameField).
 */
class NameFieldFocusRunnable implements Runnable
{
	private final GenericNewObjectPanel _panel;

	NameFieldFocusRunnable(GenericNewObjectPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel._namePanel.getNameField().requestFocusInWindow();
	}
}
