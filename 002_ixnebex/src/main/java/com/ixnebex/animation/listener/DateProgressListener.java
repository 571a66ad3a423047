package com.ixnebex.animation.listener;

import java.util.Date;
import java.util.EventListener;

/**
 * Told each date a date slider moves to, as the user drags it or an animation plays.
 */
public interface DateProgressListener extends EventListener
{
	/**
	 * @param date    the date the slider shows
	 * @param perCent how far the date lies between the slider's first and last date (0 to 100)
	 */
	void dateChanged(Date date, int perCent);

	/** The slider's window was closed. */
	void selectorWindowClosed();
}
