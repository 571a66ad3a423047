/*
 * Creates a plugin with id HMS and a two-second execute time.
 */
package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.Plugin;

/**
 * The HMS plugin: 2 second(s) a compute unless set otherwise.
 */
public class HMSPlugin extends Plugin
{
	public HMSPlugin()
	{
		super("HMS", 2);
	}
}
