/*
 * A Runnable that moves the keyboard focus to one button when it is run.
 */
package com.ixnebex.ui;

import javax.swing.JComponent;

/** Puts the focus on a button of a select-map panel (see SelectMapPanel.fillForm). */
class ButtonFocusRunnable implements Runnable
{
	private final JComponent _button;

	ButtonFocusRunnable(SelectMapPanel panel, JComponent button)
	{
		_button = button;
	}

	@Override
	public void run()
	{
		// Asks for focus within the window only; the request can fail if the button is not showing
		// or not focusable.
		_button.requestFocusInWindow();
	}
}
