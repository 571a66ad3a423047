/*
 * Creates a plugin with id RAS and a five-second execute time.
 */
package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.Plugin;

/**
 * The RAS plugin: 5 second(s) a compute unless set otherwise.
 */
public class RASPlugin extends Plugin
{
	public RASPlugin()
	{
		super("RAS", 5);
	}
}
