/*
 * Creates a plugin with id ResSim and a three-second execute time.
 */
package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.Plugin;

/**
 * The ResSim plugin: 3 second(s) a compute unless set otherwise.
 */
public class ResSimPlugin extends Plugin
{
	public ResSimPlugin()
	{
		super("ResSim", 3);
	}
}
