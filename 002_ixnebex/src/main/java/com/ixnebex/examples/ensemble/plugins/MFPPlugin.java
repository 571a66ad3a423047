/*
 * Creates a plugin with id MFP and a one-second execute time.
 */
package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.Plugin;

/**
 * The MFP plugin: 1 second(s) a compute unless set otherwise.
 */
public class MFPPlugin extends Plugin
{
	public MFPPlugin()
	{
		super("MFP", 1);
	}
}
