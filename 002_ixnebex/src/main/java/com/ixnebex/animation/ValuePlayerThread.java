/*
 * The same playback as AnimationThread, driven by a value slider dialog.
 */
package com.ixnebex.animation;

import com.ixnebex.editors.ValueSliderDialog;

/**
 * Plays a value slider dialog's animation.
 */
public class ValuePlayerThread extends AnimationThread
{
	public ValuePlayerThread(ValueSliderDialog dialog)
	{
		super(dialog);
	}
}
