/*
 * Finds plug-ins by scanning the jars in the folders of the PLUGINS system property and reading
 * the main classes named in each jar's manifest. It also records, per class name, whether the user
 * allows that plug-in to run. Each jar and main class found becomes a PluginRef, cached in a
 * static map, so repeated scans return the same objects and a plug-in's started state survives a
 * rescan. The allow flags live in a "Plugins" preferences node of the running Browser's class.
 * isMainClassSet must therefore be true before isAllowedClass or setClassAllowed is called.
 */
package com.ixnebex.util;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;

import hec.client.PlugInLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import rma.util.WildCardFileFilter;

/**
 * The application's plug-ins, found as hec.client.PlugInLoader finds them: the MainClass of the manifest of each jar
 * in the plug-in folders (those of the PLUGINS property, else jar/ext). Whether each may run is kept in the user's
 * preferences of the application's main class, its Browser.
 */
public class PluginManager
{
	private static final Logger LOGGER = Logger.getLogger(PluginManager.class.getName());
	/** The plug-ins found so far, by jar and class, so that one keeps its started state. */
	private static final Map<String, PluginRef> _refs = new HashMap<String, PluginRef>();

	/** @return true once the application's main class, whose preferences keep the plug-ins, runs */
	public static boolean isMainClassSet()
	{
		// Guards the preference methods, because preferences() calls getClass() on
		// Browser.getBrowser() and would throw while it is null.
		return Browser.getBrowser() != null;
	}

	/** @return the plug-ins in the plug-in folders now, one a main class of a jar */
	public static List<PluginRef> getPluginRefs()
	{
		// A new list is built on every call. Its entries come from the cache, so jar order and
		// duplicates follow the folder listing.
		List<PluginRef> list = new ArrayList<PluginRef>();
		WildCardFileFilter filter = new WildCardFileFilter("*.jar");
		filter.setAcceptDirectories(false);
		// The property may list several folders joined by the platform path separator, for example
		// "a;b" on Windows. Without the property, only jar/ext relative to the working directory
		// is scanned.
		for (String dir : System.getProperty("PLUGINS", "jar/ext").split(File.pathSeparator))
		{
			// listFiles returns null for a folder that does not exist or cannot be read. The loop
			// guard then skips that folder.
			File[] jars = new File(dir).listFiles(filter);
			for (int i = 0; jars != null && i < jars.length; i++)
			{
				for (String className : mainClasses(jars[i]))
				{
					// A local copy is taken because the lambda below can only capture an
					// effectively final variable, and the loop index i is not one.
					File jar = jars[i];
					list.add(_refs.computeIfAbsent(jar.getAbsolutePath() + "!" + className, k -> new PluginRef(className, jar)));
				}
			}
		}
		return list;
	}

	/** @return the main classes the jar's manifest names, read as PlugInLoader reads them */
	private static String[] mainClasses(File jar)
	{
		// try-with-resources closes the zip, which is also why the manifest is read completely
		// before returning.
		try (ZipFile zip = new ZipFile(jar))
		{
			ZipEntry manifest = zip.getEntry("META-INF/MANIFEST.MF");
			// A jar without a manifest, or a manifest with no main class, yields an empty array
			// instead of null. Callers can then loop over the result directly.
			String[] names = manifest == null ? null
				: PlugInLoader.readMainClasses(new BufferedReader(new InputStreamReader(zip.getInputStream(manifest))));
			return names == null ? new String[0] : names;
		}
		catch (IOException e)
		{
			// An unreadable jar is logged and skipped rather than stopping the scan of the other
			// jars.
			LOGGER.log(Level.WARNING, "can't read the plug-in " + jar, e);
			return new String[0];
		}
	}

	/** @return true unless the user took the plug-in's class off */
	public static boolean isAllowedClass(String className)
	{
		// Classes that were never set default to allowed.
		return preferences().getBoolean(className, true);
	}

	/** Keeps whether the plug-in's class may run. */
	public static void setClassAllowed(String className, boolean allowed)
	{
		preferences().putBoolean(className, allowed);
	}

	private static Preferences preferences()
	{
		// A new BrowserPreferences wrapper is built on every call. The node is keyed by the
		// Browser's runtime class, so a Browser subclass keeps its own plug-in settings.
		return new BrowserPreferences(Browser.getBrowser().getClass()).getNode("Plugins");
	}
}
