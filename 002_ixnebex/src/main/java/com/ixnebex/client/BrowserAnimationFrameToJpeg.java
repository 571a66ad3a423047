/*
 * Stores animation frames under the browser's preferences. Each call looks up the Animation node
 * of the frame's preferences, so a browser frame must already exist when frames are stored.
 */
package com.ixnebex.client;

import com.ixnebex.animation.AnimationFrameToJpeg;

import java.awt.Component;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Stores the animation's frames as the browser's animation options say (Tools > Options,
 * Animation; the preference node "Animation").
 */
public class BrowserAnimationFrameToJpeg extends AnimationFrameToJpeg
{
	public BrowserAnimationFrameToJpeg(List<Component> animationComponents)
	{
		super(animationComponents);
	}

	@Override
	protected Preferences getAnimationPreferences()
	{
		return Browser.getBrowserFrame().getPreferences().getNode("Animation");
	}
}
