/*
 * Hides the Excel dialog on every notification from the observed panel; neither the observable nor
 * its argument is read, so any notify ends the dialog.
 */
package com.ixnebex.editors;

import java.util.Observable;
import java.util.Observer;

/**
 * Closes the Excel dialog when its panel is done (OK or Cancel).
 */
class ExcelPanelObserver implements Observer
{
	final ExcelDialog dialog;

	ExcelPanelObserver(ExcelDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		dialog.setVisible(false);
	}
}
