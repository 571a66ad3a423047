/*
 * Immutable holder of a plugin id; clone builds a new config with the same id, and its return type
 * spares callers a cast.
 */
package com.ixnebex.examples.ensemble;

/**
 * The configuration of one plugin in a compute: the plugin's id.
 */
public class ComputeConfig implements Cloneable
{
	private final String id;

	public ComputeConfig(String id)
	{
		this.id = id;
	}

	/** @return the id of the plugin to run (see PluginRegistry) */
	public String getID()
	{
		return id;
	}

	@Override
	public ComputeConfig clone()
	{
		return new ComputeConfig(id);
	}
}
