/*
 * Creates a plugin with id FIA and a one-second execute time.
 */
package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.Plugin;

/**
 * The FIA plugin: 1 second(s) a compute unless set otherwise.
 */
public class FIAPlugin extends Plugin
{
	public FIAPlugin()
	{
		super("FIA", 1);
	}
}
