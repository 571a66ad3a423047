/*
 * Describes one plug-in found in a jar and can launch it. start() loads the named class through a
 * new URLClassLoader over the jar and invokes its static main with no arguments. The outcome is
 * remembered in _started. Instances are created only within this package, through PluginManager's
 * cache, so the started flag belongs to one jar and class pair.
 */
package com.ixnebex.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A plug-in: a main class named in a jar's manifest, started by its main(String[]) from the jar. */
public class PluginRef
{
	private static final Logger LOGGER = Logger.getLogger(PluginRef.class.getName());
	private final String _className;
	private final File _jarFile;
	/**
	 * This flag is set only by start(), once main returns normally, and is never reset to false.
	 */
	private boolean _started;

	PluginRef(String className, File jarFile)
	{
		_className = className;
		_jarFile = jarFile;
	}

	public String getClassName()
	{
		return _className;
	}

	public File getJarFile()
	{
		return _jarFile;
	}

	/** @return true once the plug-in's main ran without an error */
	public boolean hasStartedSucessfully()
	{
		return _started;
	}

	/** Runs the main class's main with no arguments, loaded from the jar. @return true if it ran without an error */
	public boolean start()
	{
		try
		{
			// The loader's parent is this class's own loader, so the plug-in sees the
			// application's classes. A new loader is created on each call, so calling start twice
			// loads the class again.
			URLClassLoader loader = new URLClassLoader(new URL[] {_jarFile.toURI().toURL()}, PluginRef.class.getClassLoader());
			// main is looked up with a String[] parameter and called with a null target, so it
			// must be static. The cast to Object passes the empty array as the single argument
			// instead of spreading it as varargs.
			loader.loadClass(_className).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			_started = true;
		}
		catch (ReflectiveOperationException | IOException | LinkageError e)
		{
			// An exception thrown inside main arrives wrapped in InvocationTargetException, a
			// ReflectiveOperationException. Like a missing class or method, it is logged and
			// leaves _started unchanged.
			LOGGER.log(Level.WARNING, "the plug-in " + _className + " of " + _jarFile + " did not start", e);
		}
		// The result reports the state after the call, so after an earlier success it stays true
		// even if this run failed.
		return _started;
	}

	@Override
	public String toString()
	{
		return _className;
	}
}
