package com.ixnebex.event;

import java.util.EventListener;

/**
 * Told each value a value slider moves to, as the user drags it or an animation plays.
 */
public interface ValueProgressListener extends EventListener
{
	/**
	 * @param value   the value the slider shows
	 * @param perCent the slider's position
	 */
	void valueChanged(int value, int perCent);

	/** The slider's window was closed. */
	void selectorWindowClosed();
}
