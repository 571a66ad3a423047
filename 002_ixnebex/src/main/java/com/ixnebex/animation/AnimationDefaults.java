/*
 * Holds the fixed defaults of the animation options as static methods; the class cannot be
 * instantiated.
 */
package com.ixnebex.animation;

import java.io.File;

/**
 * The defaults of the animation options: where the frames of an animation are stored, and how
 * many digits at least number their files.
 */
public final class AnimationDefaults
{
	private AnimationDefaults()
	{
	}

	/** @return the folder "animation" in the user's home folder */
	public static String getDefaultAnimationStorageDirectory()
	{
		// The path is built from the user.home system property and the platform's file separator,
		// so it differs per user and per platform.
		return System.getProperty("user.home") + File.separator + "animation";
	}

	/** @return 4: frames are numbered 0001, 0002... */
	public static int getDefaultMinimumIntegerDigits()
	{
		return 4;
	}
}
