/*
 * Serves only as a holder for the nested mapping interface.
 */
package com.ixnebex.factory;

/**
 * Holds the service interface through which plug-ins map their object classes to project tree
 * node classes (read by ProjectNodeRegistry from META-INF/services).
 */
public final class ProjectNodeFactory
{
	/**
	 * Private, so the holder is never instantiated.
	 */
	private ProjectNodeFactory()
	{
	}

	/** Names an object class and the project tree node class that shows it. */
	public interface ProjectNodeMappingProvider
	{
		Class<?> getObjectClass();

		Class<?> getProjectNodeClass();
	}
}
